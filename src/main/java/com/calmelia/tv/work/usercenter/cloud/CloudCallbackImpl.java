package com.calmelia.tv.work.usercenter.cloud;

/**
 * Results of the cloud record requests. Every method does nothing here; users override the ones
 * they need.
 */
public class CloudCallbackImpl {

    /**
     * @param object the records on success, otherwise the server status (or null)
     */
    public void getRecords(boolean isSuccess, Object object) {
    }

    /**
     * @param isAddLocal true for an upload of local records, false for a single add
     * @param extra      what was added (favourite id, play history) or null
     */
    public void addRecord(boolean isSuccess, boolean isAddLocal, Object extra) {
    }

    /**
     * @param isClearAll true when all records were cleared
     * @param extra      what was deleted or null
     */
    public void deleteRecord(boolean isSuccess, boolean isClearAll, Object extra) {
    }

    /**
     * @param isSubscribed whether the item is favoured or subscribed
     * @param favoriteId   its favourite id, 0 when unknown
     */
    public void isSubscribe(boolean isSuccess, boolean isSubscribed, long favoriteId) {
    }
}
