/*
 * Lets Retrofit service methods return ApiCall<T> and delivers their results through ApiObserver
 * or ResponseCallback. CallAdapterFactory claims every ApiCall return type and wraps each Retrofit
 * Call in a DataCallImpl. DataCallImpl enqueues the call and posts each outcome through Retrofit's
 * callback executor. A 2xx reply with a body goes to onSuccess; any other reply, and any transport
 * or parsing error, goes to onFailure with a fixed user-facing message. One static ApiCallback,
 * set with setGlobalListener, is shared by all calls and gets start, success and error hooks; it
 * is read at each step, so a null listener silently skips them.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;

public class ApiCallSupport {
	/**
	 * Shared by every DataCallImpl and read when each callback runs, so replacing it also affects
	 * calls already in flight.
	 */
	private static ApiCallback globalListener;

	public interface ApiCall<T> {
		void enqueue(final ApiObserver<T> observer);

		void cancel();

		/**
		 * A ResponseCallback (or ApiCallback) hears onSuccess only for a reply whose status is
		 * 200; see ResponseCallback.
		 */
		default void enqueue(final ResponseCallback<? super T> callback) {
			// Adapts a ResponseCallback to ApiObserver: values go to callback.dispatch and errors
			// to callback.onError, so whatever filtering dispatch does decides what the callback
			// finally sees.
			enqueue(new ApiObserver<T>() {
				@Override
				public void onSuccess(T t) {
					callback.dispatch(t);
				}

				@Override
				public void onFailure(Throwable t) {
					callback.onError(t);
				}
			});
		}

		// The callers also call enqueue by the names execute, subscribe, request and async.
		default void execute(ApiObserver<T> observer) {
			enqueue(observer);
		}

		default void execute(ResponseCallback<? super T> callback) {
			enqueue(callback);
		}

		default void subscribe(ApiObserver<T> observer) {
			enqueue(observer);
		}

		default void subscribe(ResponseCallback<? super T> callback) {
			enqueue(callback);
		}

		default void request(ResponseCallback<? super T> callback) {
			enqueue(callback);
		}

		default void async(ResponseCallback<? super T> callback) {
			enqueue(callback);
		}
	}

	/**
	 * Wraps one Retrofit Call. Retrofit runs a given Call only once, so sending the same request
	 * again needs newCall, which clones the delegate.
	 */
	public static final class DataCallImpl<T> implements ApiCall<T> {
		private final Call<T> delegate;
		/**
		 * Taken from retrofit.callbackExecutor() by the factory; every observer and
		 * global-listener callback on a response or failure is posted through it.
		 */
		private final Executor callbackExecutor;

		DataCallImpl(Call<T> delegate, Executor callbackExecutor) {
			this.delegate = delegate;
			this.callbackExecutor = callbackExecutor;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void enqueue(final ApiObserver<T> observer) {
			// Fires once per enqueue, on the caller's thread, before the request is queued.
			if(globalListener != null)
				globalListener.onStart();
			delegate.enqueue(new Callback<T>() {
				// 收到响应
				@Override
				public void onResponse(Call<T> call, final Response<T> response) {

					Request request = call.request();
					final String httpurl = request.url().toString();
					final String apiUrl = request.url().uri().getPath();
					final String endpoint = httpurl.substring(httpurl.lastIndexOf("/") + 1);
					callbackExecutor.execute(new Runnable() {
						@Override
						public void run() {
							int code = response.code();
							// Only 200 to 299 count as success, and even then a null body fails; a
							// 204 reply, for example, has no body and ends up in onFailure with
							// code "204".
							if (code >= 200 && code < 300) {
								if (response.body() != null) {
									// 请求正常的返回
									observer.onSuccess(response.body());
								} else {
									// A missing body and a non-2xx status get the same message;
									// only the status code passed to the global listener tells
									// them apart.
									Throwable throwable = new Throwable("当前服务异常，请稍后再试");
									if(globalListener != null)
										globalListener.onError(throwable,String.valueOf(code),httpurl,apiUrl);
									observer.onFailure(throwable);
									// Returning here means a response reaches the global listener
									// as either onError or onSuccessResponse, never both.
									return;
								}
							} else {
								Throwable throwable = new Throwable("当前服务异常，请稍后再试");
								if(globalListener != null)
									globalListener.onError(throwable,String.valueOf(code),httpurl,apiUrl);
								observer.onFailure(throwable);
								return;
							}
							// Runs after observer.onSuccess, with the endpoint text passed as the
							// listener's method argument.
							if(globalListener != null)
								globalListener.onSuccessResponse(endpoint,code,response,httpurl,apiUrl);
						}
					});

				}

				// 请求执行错误
				@Override
				public void onFailure(Call<T> call, final Throwable error) {
					// The try covers reading the request URL; if that throws, the catch below
					// still fails the observer so it always hears back.
					try {
						Request request = call.request();
						final String httpurl = request.url().toString();
						final String apiUrl = request.url().uri().getPath();
						callbackExecutor.execute(new Runnable() {
							@Override
							public void run() {

								// Timeouts, refused connections and unknown hosts each give a
								// network message and skip the global listener; refused
								// connections and unknown hosts share one message. A
								// JsonSyntaxException is also reported to the listener with code
								// "504", and any other error only fails the observer.
								if (error instanceof SocketTimeoutException) {
									// 产生原因：网络链接超时。
									observer.onFailure(new Exception("您的网络不给力，请稍后再试"));
								} else if (error instanceof ConnectException) {
									// 产生原因：无法连接服务器。
									observer.onFailure(new Exception("您当前的网络不通，请在网络恢复后再试"));
								} else if (error instanceof UnknownHostException) {
									// 产生原因：域名解析失败。
									observer.onFailure(new Exception("您当前的网络不通，请在网络恢复后再试"));
								}  else if (error instanceof JsonSyntaxException) {// 返回数据解析失败
									observer.onFailure(new Exception("当前服务异常，请稍后再试"));
									if(globalListener != null)
										globalListener.onError(error,"504",httpurl,apiUrl);
								} else {
									observer.onFailure(new Exception("当前服务异常，请稍后再试"));
								}
							}
						});

						// Printed on the network thread right after posting, whichever branch the
						// posted task takes.
						error.printStackTrace();
					} catch (Exception e) {
						// Fallback when the URL could not be read: a fixed label stands in for the
						// URL and the path is empty.
						callbackExecutor.execute(new Runnable() {
							@Override
							public void run() {
								observer.onFailure(new Exception("当前服务异常，请稍后再试"));
								if(globalListener != null)
									globalListener.onError(error,"504","url操作异常","");
							}
						});
						e.printStackTrace();
					}

				}
			});
		}

		@Override
		public void cancel() {
			delegate.cancel();
		}

		/**
		 * The clone shares the executor but is unexecuted, so it can be enqueued again even after
		 * this call ran or was cancelled.
		 */
		public ApiCall<T> newCall() {
			return new DataCallImpl<>(delegate.clone(), callbackExecutor);
		}

		@Override
		public Object clone() {
			// Returns a fresh unexecuted call through newCall rather than a field-by-field copy.
			return newCall();
		}
	}

	public static class CallAdapterFactory extends
			CallAdapter.Factory {

		@Override
		public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                     Retrofit retrofit) {
			final Type responseType;
			final Executor callbackExecutor;

			// Returning null for any other return type lets Retrofit try its next adapter factory.
			Class<?> rawType = getRawType(returnType);
			if (rawType != ApiCall.class) {
				return null;
			}

			if (returnType instanceof ParameterizedType) {
				// Takes T from ApiCall<T>; for ApiCall<? extends Foo> the upper bound Foo is used.
				// Retrofit picks the body converter from this type.
				responseType = getParameterUpperBound(0,
						((ParameterizedType) returnType));
			} else {
				// A raw ApiCall return type is rejected when Retrofit builds the adapter for that
				// method.
				throw new IllegalStateException(
						"DataCall must have generic type (e.g., DataCall<ResponseBody>)");
			}

			callbackExecutor = retrofit.callbackExecutor();

			return new CallAdapter<Object, Object>() {
				@Override
				public Type responseType() {
					return responseType;
				}

				@Override
				public Object adapt(Call<Object> call) {
					// Each adapted Call becomes its own DataCallImpl bound to the executor
					// captured above.
					return new DataCallImpl<>(call, callbackExecutor);
				}
			};
		}
	}

	public interface ApiObserver<T> {
		void onSuccess(T t);

		void onFailure(Throwable t);
	}

	public interface ApiCallback {
		void onStart();

		void onSuccessResponse(String method, int code, Response response, String url, String path);

		void onError(Throwable throwable, String code, String url,String path);
	}

	/**
	 * Replaces the single listener for all calls; pass null to turn the hooks off.
	 */
	public static void setGlobalListener(ApiCallback listener) {
		globalListener = listener;
	}
}
