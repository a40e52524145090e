#!/bin/bash
# Packages src/main/res with Debian's aapt into target/resources.ap_, pinning every resource to the
# id that the committed net/dorlevik/etrip/R.java gives it. Pass 1 lists what res/ defines; a
# generated values/public.xml (plus an id declaration per id) carries the committed ids into pass 2.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
COMMITTED=src/main/java/net/dorlevik/etrip/R.java
WORK=target/res-gen
rm -rf "$WORK" && mkdir -p "$WORK/r" "$WORK/res/values"

aapt package -f -m -J "$WORK/r" -M "$MANIFEST" -S src/main/res -I "$FW"

# "type name value" for every int resource of an R.java (styleable left out: it is no resource type)
list() {
	awk '/static final class/ { type = $5 } type != "styleable" && /static final int [A-Za-z0-9_]+ *=/ {
		sub(/.*static final int /, ""); gsub(/[ ;]/, ""); split($0, kv, "="); print type, kv[1], kv[2] }' "$1"
}

list "$COMMITTED" > "$WORK/committed.txt"
list "$(find "$WORK/r" -name R.java)" > "$WORK/defined.txt"

{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	missing=0
	while read -r type name _; do
		id=$(awk -v t="$type" -v n="$name" '$1 == t && $2 == n { print $3 }' "$WORK/committed.txt")
		if [ -z "$id" ]; then
			echo "res/ defines $type/$name, which R.java lacks" >&2
			missing=1
			continue
		fi
		[ "$type" = id ] && echo "	<item type=\"id\" name=\"$name\"/>"
		printf '	<public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
	done < "$WORK/defined.txt"
	echo '</resources>'
	[ "$missing" = 0 ]
} > "$WORK/res/values/public.xml"

aapt package -f -M "$MANIFEST" -S "$WORK/res" -S src/main/res --auto-add-overlay -I "$FW" \
	-F target/resources.ap_
