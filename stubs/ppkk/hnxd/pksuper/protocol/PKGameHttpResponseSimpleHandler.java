/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project: it does the real work.
 */
package ppkk.hnxd.pksuper.protocol;

/**
 * Answers of PKGameSdkEngine's requests; both do nothing unless overridden.
 */
public class PKGameHttpResponseSimpleHandler {

    public void onAsyncResponseSuccess(int responseTag, PKGameResponseResult responseResult) {
    }

    public void onAsyncException(int responseTag, Exception exceptionInfo) {
    }
}
