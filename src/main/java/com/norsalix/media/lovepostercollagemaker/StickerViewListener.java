/*
 * Handles callbacks from a StickerView and updates the sticker state of PosterStickerTxtActivity.
 * Editing switches which sticker is active, deleting removes the sticker from stickerViews and
 * rootLayout, and bring-to-front moves a sticker to the end of stickerViews.
 */
package com.norsalix.media.lovepostercollagemaker;

import com.norsalix.media.lovepostercollagemaker.view.StickerView;

class StickerViewListener implements StickerView.StickerActionListener {
    /**
     * The constructor sets neither field, so sticker and activity must be assigned before any
     * callback runs.
     */
    StickerView sticker;
    PosterStickerTxtActivity activity;

    StickerViewListener() {
    }

    @Override
    public void onEdit(StickerView view) {
        // lastSticker and the current activeSticker both leave edit mode before the new view
        // becomes active and enters edit mode.
        if (this.activity.lastSticker != null) {
            this.activity.lastSticker.setInEdit(false);
        }
        this.activity.activeSticker.setInEdit(false);
        this.activity.activeSticker = view;
        this.activity.activeSticker.setInEdit(true);
    }

    @Override
    public void onDelete() {
        this.activity.stickerViews.remove(this.sticker);
        this.activity.rootLayout.removeView(this.sticker);
    }

    // Moves the given sticker to the end of the list so it is treated as topmost.
    @Override
    public void onBringToFront(StickerView view) {
        int pos = this.activity.stickerViews.indexOf(view);
        if (pos != this.activity.stickerViews.size() - 1) {
            // With list [A, B, C], bringing A forward: pos 0 is not 2, remove(0) returns A and
            // leaves [B, C], and adding at size 2 gives [B, C, A]. A view not in the list gives
            // pos -1, and remove(-1) throws IndexOutOfBoundsException.
            this.activity.stickerViews.add(this.activity.stickerViews.size(), this.activity.stickerViews.remove(pos));
        }
    }
}
