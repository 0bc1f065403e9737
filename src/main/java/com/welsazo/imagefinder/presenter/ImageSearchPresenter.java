/*
 * Builds a reverse-image-search URL for one image and handles what happens around opening it.
 * onCreate computes a Google or Yandex URL and pushes it to searchUrls. openSearchPage republishes
 * that URL on pageUrls, possibly behind an ad. search runs either a first-run ad or a like/rate
 * dialog chain, and only for Google. The subjects are BehaviorSubjects, so a view that subscribes
 * late still receives the latest value.
 */
package com.welsazo.imagefinder.presenter;

import android.net.Uri;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ActionUtils;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.AppInitializer;
import com.welsazo.imagefinder.core.PhotoDetailsData;

public class ImageSearchPresenter extends BasePresenter {
	private Subject<String> searchUrls = BehaviorSubject.create();
	private Subject<PhotoDetailsData> dialogs = BehaviorSubject.create();
	private Subject<AdLoadResult> rateRequests = BehaviorSubject.create();
	private Subject<String> pageUrls = BehaviorSubject.create();
	private String imageUrl;
	private SearchEngine engine;
	private boolean pageOpened = false;
	/**
	 * The predicate reads engine when an event arrives, not when this field is initialised, so it
	 * sees the value the constructor set. A dismiss passes only if a rating is pending, it is not
	 * yet handled, and the engine is not Yandex. doOnNext then calls setPendingRating(false)
	 * before downstream subscribers receive the event.
	 */
	private Observable<AdLoadResult> ratingEvents = dismissSignal.filter(new Predicate<AdLoadResult>() {
		@Override
		public boolean test(AdLoadResult adLoadResult) {
			if (AppInitializer.hasPendingRating() && !AppInitializer.isRatingHandled() && engine != SearchEngine.YANDEX) {
				return true;
			}
			return false;
		}
	}).doOnNext(new Consumer<AdLoadResult>() {
		@Override
		public void accept(AdLoadResult result) {
			AppInitializer.setPendingRating(false);
		}
	});
	private boolean engineOpened = false;
	private String searchUrl;

	public ImageSearchPresenter(String imageUrl, SearchEngine engine) {
		this.imageUrl = imageUrl;
		this.engine = engine;
	}

	public Subject<String> getSearchUrls() {
		return searchUrls;
	}

	public Subject<String> getPageUrls() {
		return pageUrls;
	}

	public Subject<AdLoadResult> getRateEvents() {
		return rateRequests;
	}

	@Override
	public void onCreate(Bundle extras) {
		loadSearchUrl();
	}

	/**
	 * On the ad path, pageOpened becomes true only after publishAction has run, so that run still
	 * registers the page open. Later calls skip both the ad and the registration. If no ad is due,
	 * pageOpened stays false, so each call publishes and registers again.
	 */
	public void openSearchPage() {
		final Runnable publishAction = new Runnable() {
			@Override
			public void run() {
				// searchUrl is set only by loadSearchUrl, so onCreate must have run before this
				// point.
				pageUrls.onNext(searchUrl);
				if (!pageOpened) {
					AppInitializer.registerPageOpen(App.getInstance());
				}
			}
		};
		if (!pageOpened && AppInitializer.shouldShowAdBeforePage()) {
			ActionUtils.showAdThen(new Runnable() {
				@Override
				public void run() {
					publishAction.run();
					pageOpened = true;
				}
			});
		} else {
			publishAction.run();
		}
	}

	/**
	 * engineOpened makes this act at most once per presenter, and only for Google. On a first run,
	 * handleFirstRun shows an ad in place of the prompts; otherwise maybeShowPrompts decides
	 * whether to ask.
	 */
	public void search() {
		if (!engineOpened && engine == SearchEngine.GOOGLE) {
			if (!handleFirstRun()) {
				maybeShowPrompts();
			}
			engineOpened = true;
		}
	}

	public void disableRatePrompt() {
		AppInitializer.setRatePromptDisabled(true);
	}

	public Observable<AdLoadResult> getRatingStream() {
		return ratingEvents;
	}

	public Subject<PhotoDetailsData> getDialogs() {
		return dialogs;
	}

	private void showLikePrompt() {
		// The Runnable passed with the yes/no labels chains into showRatePrompt, so the rate
		// question can only follow this one.
		dialogs.onNext(new PhotoDetailsData(R.string.do_you_like_app,
				R.string.yes, R.string.no, new Runnable() {
			@Override
			public void run() {
				showRatePrompt();
			}
		}));
	}

	private void showRatePrompt() {
		// The Runnable emits on rateRequests through emitDismiss and then marks the app as rated,
		// a state that maybeShowPrompts checks.
		dialogs.onNext(new PhotoDetailsData(R.string.do_you_want_to_rate_app,
				R.string.yes, R.string.no, new Runnable() {
			@Override
			public void run() {
				emitDismiss(rateRequests);
				AppInitializer.setAppRated();
			}
		}));
	}

	private void maybeShowPrompts() {
		// All three AppInitializer checks must pass before the dialog shows. The search is
		// registered either way, after onRatePromptShown when the prompt appears.
		if (!AppInitializer.isRatePromptDisabled() && AppInitializer.isTimeToAskRating() && !AppInitializer.isAppRated()) {
			showLikePrompt();
			AppInitializer.onRatePromptShown();
		}
		AppInitializer.registerSearch(App.getInstance());
	}

	private void loadSearchUrl() {
		switch (engine) {
			case GOOGLE:
				// imageUrl is encoded here, as the YANDEX branch encodes it through
				// appendQueryParameter.
				searchUrl = "https://www.google.ru/searchbyimage?&image_url=" + Uri.encode(imageUrl);
				break;
			case YANDEX:
				searchUrl = Uri.parse("https://yandex.com").buildUpon()
						.appendPath("images").appendPath("touch").appendPath("search")
						.appendQueryParameter("url", imageUrl)
						.appendQueryParameter("rpt", "imageview")
						.appendQueryParameter("img_type", "similar")
						.build().toString();
		}
		searchUrls.onNext(searchUrl);
	}

	private boolean handleFirstRun() {
		// The flag is read before registerRun is called, and that earlier value is the one
		// returned to search.
		boolean isFirstRun = AppInitializer.isFirstRun();
		if (isFirstRun) {
			ActionUtils.showAd();
		}
		AppInitializer.registerRun(App.getInstance());
		return isFirstRun;
	}

	public enum SearchEngine {
		GOOGLE, YANDEX
	}
}
