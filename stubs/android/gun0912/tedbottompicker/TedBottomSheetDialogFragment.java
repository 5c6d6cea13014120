// Stand-in for TedBottomPicker: holds the listener type that receives the picked images.
package gun0912.tedbottompicker;

import android.net.Uri;

import java.util.List;

public class TedBottomSheetDialogFragment {

    private TedBottomSheetDialogFragment() {
    }

    public interface OnMultiImageSelectedListener {
        void onImagesSelected(List<Uri> uriList);
    }
}
