package cz.obrirel.ads.worker;

import android.content.Context;

import cz.obrirel.ads.request.BaseRequest;
import cz.obrirel.ads.request.cert.TrustCaManagerPlainJava;

import java.util.concurrent.Callable;

/**
 * One request run as a task on the RequestManager pool.
 */
public abstract class AbstractWorker<REQ, RES> implements Callable<RES> {

    protected final Context context;

    protected REQ request;

    protected AbstractWorker(Context context) {
        this.context = context;
    }

    public void setRequest(REQ request) {
        this.request = request;
    }

    /**
     * Installs the shared trust manager (system certificates plus the stored keystore) that every
     * request's connection uses, once per process.
     */
    protected void setValidSSl() {
        synchronized (AbstractWorker.class) {
            if (BaseRequest.trustManager == null && context != null) {
                BaseRequest.trustManager = new TrustCaManagerPlainJava(context.getApplicationContext(), new int[0]);
            }
        }
    }

    abstract void cancel();
}
