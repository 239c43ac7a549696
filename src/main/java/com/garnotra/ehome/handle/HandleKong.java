/*
 * Supplies a fixed list of five ACMode entries, each a label with a two-digit code, wrapped in an
 * RxJava Observable.
 */
package com.garnotra.ehome.handle;

import com.garnotra.ehome.data.ACMode;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class HandleKong {
	public static Observable<ArrayList<ACMode>> getacModes() {
		final ArrayList<ACMode> acModes = new ArrayList<>();
		acModes.add(new ACMode("自动","01"));
		acModes.add(new ACMode("制冷","02"));
		acModes.add(new ACMode("抽湿","03"));
		acModes.add(new ACMode("送风","04"));
		acModes.add(new ACMode("制热","05"));
		return Observable.create(new Observable.OnSubscribe<ArrayList<ACMode>>() {

			@Override
			public void call(Subscriber<? super ArrayList<ACMode>> subscriber) {
				// Each subscriber receives this same list instance, built once per getacModes
				// call, in a single onNext.
				subscriber.onNext(acModes);
			}
		});
	}
}
