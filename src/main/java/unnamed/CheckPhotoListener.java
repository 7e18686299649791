/*
 * Declares loading the check photos for one order node.
 */
package unnamed;

public interface CheckPhotoListener {

    public void loadCheckPhotos(boolean isLoading, String orderId, String nodeId);

}
