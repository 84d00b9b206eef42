package tv.cylenor.x.http;

/**
 * For calls whose reply carries no data: onLogicSuccess gets the raw reply only.
 */
public abstract class NodataJsonHttpResponseHandler extends BaseJsonHttpResponseHandler {

    public NodataJsonHttpResponseHandler() {
    }

    public abstract void onLogicSuccess(String rawJsonResponse);

    @Override
    Object parseData(Object data) {
        return null;
    }

    @Override
    void deliver(String rawJsonResponse, Object parsed) {
        onLogicSuccess(rawJsonResponse);
    }
}
