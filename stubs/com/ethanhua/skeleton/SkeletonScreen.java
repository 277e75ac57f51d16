// Stand-in for SkeletonScreen (Skeleton 1.1.x, com.ethanhua.skeleton, not served): the handle that
// shows and hides a placeholder over a view.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
