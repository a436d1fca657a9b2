package draledor.videoeditor.videomaker.slideshow.photovideomaker.adapters;

import android.view.View;

public interface OnItemClickListner<T> {

    /**
     * Receives the clicked row's view and the item bound to it.
     */
    void onItemClick(View itemView, T item);
}
