/*
 * Posts events to subscribers through one process-wide serialized PublishSubject, which getDefault
 * creates lazily; each subscriber picks events by class via toObservable.
 */
package bravidor.cn.steelhomeindex.rxjava;

import android.util.Log;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
	private static RxBus defaultInstance;
	private final Subject<Object, Object> bus;

	private RxBus() {
		// Serializing lets several threads call post at once; a PublishSubject delivers only
		// events posted after a subscriber joins.
		bus = new SerializedSubject<>(PublishSubject.create());
	}

	public static RxBus getDefault() {
		if (defaultInstance == null) {
			synchronized (RxBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new RxBus();
				}

			}
		}
		return defaultInstance;
	}

	public boolean hasObserver() {
		return bus.hasObservers();
	}


	public void post(Object object) {

		if (hasObserver()) {
			Log.e("RxBus", "有订阅者" + object.toString());
		} else {
			Log.e("RxBus", "订阅者取消了");
		}
		// An event posted while nobody is subscribed is dropped.
		bus.onNext(object);
	}


	public <T> Observable<T> toObservable(Class<T> eventType) {
		return bus.ofType(eventType);
	}
}
