package com.zenvinia.onecar.component.scene.view;

import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.component.scene.model.SceneItem;

/**
 * The scene selection view contract
 *
 */
public interface ISceneView extends IView {

    /**
     * Tap callbacks; SceneView ignores the boolean returned by onSceneItemIntercept.
     */
    interface SceneItemClickListener {
        /**
         * the listener which is notify when selected item changed
         */
        void onSceneItemClick(int position, SceneItem item);

        /**
         * intercept the event of click.
         */
        boolean onSceneItemIntercept(SceneItem item);
    }

}
