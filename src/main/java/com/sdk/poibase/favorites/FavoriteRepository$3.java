/*
 * An IFavoriteDBCallback that ignores its code and result and only clears the repository's
 * syncingLocalToCloud flag, marking a local-to-cloud push as finished.
 */
package com.sdk.poibase.favorites;

import com.sdk.poibase.data.storage.favorites.IFavoriteDBCallback;

class FavoriteRepository$3 implements IFavoriteDBCallback<String> {
    public final FavoriteRepository repository;

    public FavoriteRepository$3(FavoriteRepository favoriteRepository) {
        this.repository = favoriteRepository;
    }

    @Override
    public final void onComplete(int code, String result) {
        repository.syncingLocalToCloud = false;
    }
}
