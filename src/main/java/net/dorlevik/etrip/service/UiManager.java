/*
 * Process-wide singleton that lets code off the UI screens, such as network callbacks, drive those
 * screens. Most methods fetch a screen's static instance, take its handler and post a Runnable, so
 * the screen method runs on that handler's thread and not the caller's. The toast methods,
 * showProgress, cancelProgress and loadNearEmpty act directly instead. The stored current screen
 * name picks the context for the progress dialog, and it decides whether the recovery updates go
 * to the history screen or the homepage. It also gates distance updates to the order screen.
 */
package net.dorlevik.etrip.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.activity.AboutActivity;
import net.dorlevik.etrip.activity.ChangeMobileActivity;
import net.dorlevik.etrip.activity.HistoryOrderActivity;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.activity.LoginActivity;
import net.dorlevik.etrip.activity.OrderActivity;
import net.dorlevik.etrip.activity.OrderCancalActivity;
import net.dorlevik.etrip.activity.PersonalInformationActivity;
import net.dorlevik.etrip.activity.SplashActivity;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.FeeInfo;

public class UiManager {
	/**
	 * Created on the first call to getInstance and reused after that; the constructor is private,
	 * so there is no other way to get one.
	 */
	private static UiManager instance;

	/**
	 * Starts as SPLASH, so until setCurActivityName is called, showProgress attaches to the splash
	 * screen and every recovery method routes to the homepage.
	 */
	private ActName curActivityName = ActName.SPLASH;

	/**
	 * Static, so only the most recently created dialog is reachable; cancelProgress acts on that
	 * one alone.
	 */
	private static ProgressDialog progressDialog;

	private UiManager() {
	}

	public static UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}
		return instance;
	}

	/**
	 * Uses the application object as the context, so a toast does not depend on which screen is
	 * current.
	 */
	public void showShortToast(String text) {
		Toast.makeText(CustomAppllication.getInstance(), text,
				Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(CustomAppllication.getInstance(), text,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Chooses the dialog's context from the current screen name. Any name the switch does not list
	 * leaves context null, and so does a screen whose getInstance returns null. In that case
	 * nothing happens: no new dialog is shown and the previous one is left as it is.
	 */
	public void showProgress(String message) {
		Context context = null;
		switch (getInstance().getCurActivityName()) {
		case SPLASH:
			context = SplashActivity.getInstance();
			break;
		case LOGIN:
			context = LoginActivity.getInstance();
			break;
		case HOMEPAGE:
			context = HomepageActivity.getInstance();
			break;
		case PERSONAL:
			context = PersonalInformationActivity.getInstance();
			break;
		case ORDER:
			context = OrderActivity.getInstance();
			break;
		case CHANGEMOBILE:
			context = ChangeMobileActivity.getInstance();
			break;
		case CANCELREASON:
			context = OrderCancalActivity.getInstance();
			break;
		}
		if (context != null) {
			// Cancels the old dialog before the field is overwritten; otherwise it would stay on
			// screen with nothing left referring to it.
			cancelProgress();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			// Touches outside the dialog do not dismiss it, so it stays up until cancelProgress is
			// called, or it is cancelled some other way.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * Does nothing if no dialog was ever created. Afterwards the field still points at the
	 * cancelled dialog, so calling this again just cancels that same dialog again.
	 */
	public void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * The code string is captured in a ShowVerificationCode object and handed to the login
	 * screen's setCode when the handler runs it.
	 */
	public void showVCode(String code) {
		LoginActivity.getInstance().getHandler()
				.post(new ShowVerificationCode(code));
	}

	/**
	 * forcedUpgrade and needUpgrade both post to the splash handler; they differ only in which
	 * SplashActivity method receives the url.
	 */
	public void forcedUpgrade(String url) {
		SplashActivity.getInstance().getHandler().post(new ForcedUpgrade(url));
	}

	public void needUpgrade(String url) {
		SplashActivity.getInstance().getHandler().post(new NeedUpgrade(url));
	}

	/**
	 * Same as needUpgrade, but aimed at the about screen's handler and its needUpgrade method.
	 */
	public void aboutNeedUpgrade(String url) {
		AboutActivity.getInstance().getHandler()
				.post(new AboutNeedUpgrade(url));
	}

	/**
	 * Posting defers SplashActivity.init until the splash handler processes the message, instead
	 * of running it on the caller's thread.
	 */
	public void SplashALoading() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				SplashActivity.getInstance().init();
			}
		});
	}

	public void loginAToHomepageA() {
		LoginActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				LoginActivity.getInstance().loginAToHomepageA();
			}
		});
	}

	public void splashAToLoginA() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				SplashActivity.getInstance().splashAToLoginA();
			}
		});
	}

	public void splashAToHomepageA() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				SplashActivity.getInstance().splashAToHomepageA();
			}
		});
	}

	/**
	 * num is final so the anonymous Runnable can capture it; the count reaches updateCarsNum
	 * unchanged.
	 */
	public void updateCarsNum(final int num) {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().updateCarsNum(num);
			}
		});
	}

	/**
	 * The only screen update here that is not posted: loadNearEmpty runs on whatever thread calls
	 * this method.
	 */
	public void loadNearEmpty(List<CarInfo> carinfos) {
		HomepageActivity.getInstance().loadNearEmpty(carinfos);
	}

	/**
	 * Counterpart of showVCode for the change-mobile screen, delivered through a ShowCode
	 * runnable.
	 */
	public void showCode(String code) {
		ChangeMobileActivity.getInstance().getHandler().post(new ShowCode(code));
	}

	public void finishChangeMobileA() {
		ChangeMobileActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				ChangeMobileActivity.getInstance().finishChangeMobileA();
			}
		});
	}

	public void orderCanceledUpdate() {
		OrderActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderActivity.getInstance().orderCanceledUpdate();
			}
		});
	}

	public void findingCarsUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().findingCarsUpdate();
			}
		});
	}
	
	public void recoveryFindingCarsUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().recoveryFindingCars();
			}
		});
	}
	
	public void forOrderNo() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().forOrderNo();
			}
		});
	}

	/**
	 * Moves the homepage on to the order screen by way of HomepageAToOrderA.
	 */
	public void dispatchedUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().HomepageAToOrderA();
			}
		});
	}
	
	/**
	 * Routing is decided when this method is called, not when the Runnable runs. For example, with
	 * HISTORYORDER current, HistoryOrderActivity.recoverydispatched runs; with LOGIN or ORDER
	 * current, HomepageActivity.recoverydispatched runs.
	 */
	public void recoverydispatchedUpdate() {
		if (getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HistoryOrderActivity.getInstance().recoverydispatched();
				}
			});
		} else {
			HomepageActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HomepageActivity.getInstance().recoverydispatched();
				}
			});
		}
	}

	public void customerGotonUpdate() {
		OrderActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderActivity.getInstance().passengersGetOn();
			}
		});
	}
	
	/**
	 * Same routing as recoverydispatchedUpdate: the history screen only when HISTORYORDER is
	 * current, the homepage for any other name.
	 */
	public void recoveryCustomerGotonUpdate() {
		if (getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HistoryOrderActivity.getInstance().recoveryCustomerGoton();
				}
			});
		} else {
			HomepageActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HomepageActivity.getInstance().recoveryCustomerGoton();
				}
			});
		}
	}

	public void toGotonUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().toGotonUpdate();
			}
		});
	}

	/**
	 * The FeeInfo reference is captured by the anonymous Runnable and passed on to needPay when
	 * the order handler runs it.
	 */
	public void payingUpdate(final FeeInfo feeInfo) {
		OrderActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderActivity.getInstance().needPay(feeInfo);
			}
		});
	}

	public void toPayingUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().toPayingUpdate();
			}
		});
	}
	
	/**
	 * Third recovery method with the same HISTORYORDER-or-homepage routing; only the target method
	 * name differs.
	 */
	public void recoveryPayingUpdate() {
		if (getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HistoryOrderActivity.getInstance().recoveryPayingUpdate();
				}
			});
		} else {
			HomepageActivity.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					HomepageActivity.getInstance().recoveryPayingUpdate();
				}
			});
		}
	}

	public void toFinishUpdate() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().toOrderFinish();
			}
		});
	}

	public void finishUpdate() {
		OrderActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderActivity.getInstance().orderFinish();
			}
		});
	}

	/**
	 * The O and H variants report the same cancellation, one to the cancel-reason screen and one
	 * to the homepage; callers pick one by where the request came from.
	 */
	public void cancelOrderSuccessO() {
		OrderCancalActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderCancalActivity.getInstance().cancelOrderSuccess();
			}
		});
	}
	
	public void cancelOrderSuccessH() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				HomepageActivity.getInstance().cancelOrderSuccess();
			}
		});
	}

	/**
	 * DispatchInfoUpdate stores the same object reference, so changes the caller makes before the
	 * handler runs are seen by dispatchInfoUpdate.
	 */
	public void dispatchInfoUpdate(DispatchInfo myDispatchInfo) {
		HomepageActivity.getInstance().getHandler()
				.post(new DispatchInfoUpdate(myDispatchInfo));
	}

	public void feeInfoUpdate(FeeInfo feeInfo) {
		OrderActivity.getInstance().getHandler().post(new FeeInfoUpdate(feeInfo));
	}
	
	public void evaluateSuccess() {
		OrderActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				OrderActivity.getInstance().evaluateSuccess();
			}
		});
	}
	
	public void stopTimeCount() {
		LoginActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				LoginActivity.getInstance().stopTimeCount();
			}
		});
	}
	
	public void stopTimeCountCM() {
		ChangeMobileActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				ChangeMobileActivity.getInstance().stopTimeCount();
			}
		});
	}
	
	public void finishPIAct() {
		PersonalInformationActivity.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				PersonalInformationActivity.getInstance().finishAct();
			}
		});
	}
	
	/**
	 * Only posts while ORDER is the current screen; with any other name the update is dropped
	 * without notice.
	 */
	public void distanceInfoUpdate(CarInfo carInfo) {
		if (curActivityName == ActName.ORDER)
			OrderActivity.getInstance().getHandler().post(new DistanceInfoUpdate(carInfo));
	}
	
	/**
	 * Named Runnables carry one argument each from the caller to run(). Being inner classes, each
	 * instance also holds a reference to this UiManager.
	 */
	class FeeInfoUpdate implements Runnable {
		private FeeInfo feeInfo;

		public FeeInfoUpdate(FeeInfo feeInfo) {
			this.feeInfo = feeInfo;
		}

		@Override
		public void run() {
			OrderActivity.getInstance().feeInfoUpdate(feeInfo);
		}
	}
	
	class DistanceInfoUpdate implements Runnable {
		private CarInfo carInfo;

		public DistanceInfoUpdate(CarInfo carInfo) {
			this.carInfo = carInfo;
		}

		@Override
		public void run() {
			OrderActivity.getInstance().distanceInfoUpdate(carInfo);
		}
	}

	class DispatchInfoUpdate implements Runnable {
		private DispatchInfo myDispatchInfo;

		public DispatchInfoUpdate(DispatchInfo myDispatchInfo) {
			this.myDispatchInfo = myDispatchInfo;
		}

		@Override
		public void run() {
			HomepageActivity.getInstance().dispatchInfoUpdate(myDispatchInfo);
		}
	}

	class ForcedUpgrade implements Runnable {
		private String url;

		public ForcedUpgrade(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			SplashActivity.getInstance().forcedUpgrade(url);
		}
	}

	class NeedUpgrade implements Runnable {
		private String url;

		public NeedUpgrade(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			SplashActivity.getInstance().needUpgrade(url);
		}
	}
	
	class AboutNeedUpgrade implements Runnable {
		private String url;

		public AboutNeedUpgrade(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			AboutActivity.getInstance().needUpgrade(url);
		}
	}

	class ShowVerificationCode implements Runnable {
		private String code;

		public ShowVerificationCode(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			LoginActivity.getInstance().setCode(code);
		}
	}

	class ShowCode implements Runnable {
		private String code;

		public ShowCode(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			ChangeMobileActivity.getInstance().setCode(code);
		}
	}

	public ActName getCurActivityName() {
		return curActivityName;
	}

	/**
	 * Must be kept in step as screens change, since showProgress, the three recovery methods and
	 * distanceInfoUpdate all branch on this value.
	 */
	public void setCurActivityName(ActName curActivityName) {
		this.curActivityName = curActivityName;
	}
}
