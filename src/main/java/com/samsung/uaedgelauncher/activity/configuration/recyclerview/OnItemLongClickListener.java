/*
 * Starts a drag when an app icon in the category list is long-pressed, and makes that row look
 * emptied while the drag runs. The drag carries the icon's AppData as local state and the bound
 * adapter position as the clip's plain text. The shadow is drawn from the holder's whole row
 * layout. The icon is swapped for a grey, more transparent copy and the name is cleared.
 */
package com.samsung.uaedgelauncher.activity.configuration.recyclerview;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.model.application.AppData;

class OnItemLongClickListener implements View.OnLongClickListener {

    private final RecyclerViewCategoryAdapter.CategoryContentViewHolder contentViewHolder;
    /**
     * Adapter position captured when the row was bound; sent as the clip text.
     */
    private final int position;

    OnItemLongClickListener(RecyclerViewCategoryAdapter.CategoryContentViewHolder contentViewHolder, int position) {
        this.contentViewHolder = contentViewHolder;
        this.position = position;
    }

    /**
     * On Long Click the view behaves like button but on Long Click behaves like start of the DRAG event
     */
    @Override
    public boolean onLongClick(View v) {
        //Drag and Drop operation
        ImageView imageViewApp = (ImageView) v;
        AppData appData = (AppData) imageViewApp.getTag(R.string.key_data);
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(contentViewHolder.relativeLayout) {
            private static final int SHADOW_RISE_FACTOR = 6;

            @Override
            public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                outShadowSize.set(contentViewHolder.relativeLayout.getWidth(), contentViewHolder.relativeLayout.getHeight());
                // The touch point sits a sixth of the height below centre, so the shadow is drawn
                // above the finger. For a 120x90 row the point is (60, 45 + 15 = 60).
                outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2 + (outShadowSize.y / SHADOW_RISE_FACTOR));
            }
        };
        // Flags 0 keeps the drag inside this app. Drop targets read the AppData from the local
        // state and the position from the clip text.
        imageViewApp.startDrag(ClipData.newPlainText(appData.getAppName(), "" + position), dragShadowBuilder, appData, 0);

        markAppIconAsDragging(imageViewApp);
        contentViewHolder.textViewAppName.setText("");
        // False reports the long press as not consumed.
        return false;
    }

    /**
     * Leaves the source bitmap untouched and sets a recoloured copy on the view only, so rebinding
     * the row shows the real icon again.
     */
    private void markAppIconAsDragging(ImageView imageViewApp) {
        BitmapDrawable drawable = (BitmapDrawable) imageViewApp.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap originalBitmap = drawable.getBitmap();
        int w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
        int originalPixels[] = new int[w * h];
        originalBitmap.getPixels(originalPixels, 0, w, 0, 0, w, h); // Get the original pixels.
        for (int i = 0; i < originalPixels.length; i++) {
            // Each pixel keeps four fifths of its alpha (integer steps) and gets RGB 159,159,159.
            // Alpha 255 becomes 255/5*4 = 204, and alpha 0 stays 0. The unsigned shift keeps the
            // alpha positive.
            originalPixels[i] = ((((originalPixels[i] >>> 24) / 5) * 4 << 24) + (159 << 16) + (159 << 8) + 159);
        }
        // A mutable ARGB_8888 copy is needed because setPixels throws on an immutable bitmap.
        final Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setPixels(originalPixels, 0, w, 0, 0, w, h); // Set the new pixels.
        imageViewApp.setImageBitmap(bitmap);
    }
}
