// Stand-in for the Play services Api: a token naming a service a client can use.
package com.google.android.gms.common.api;

public final class Api {
}
