/*
 * Stand-in for afinal's AjaxCallBack (afinal is served by no registry): FinalHttp calls it on the
 * main thread with the answer, or with the failure and its HTTP status (0 when none came).
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
