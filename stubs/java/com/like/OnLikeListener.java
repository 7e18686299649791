// Stand-in for LikeButton's OnLikeListener (not served), with the callback names the app overrides.
package com.like;

public interface OnLikeListener {
    void onLiked(LikeButton likeButton);

    void onUnliked(LikeButton likeButton);
}
