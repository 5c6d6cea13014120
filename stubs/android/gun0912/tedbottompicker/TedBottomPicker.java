// Stand-in for TedBottomPicker: a bottom sheet listing the jpg/png files in the Pictures folder; picked files go to the listener as file:// Uris.
package gun0912.tedbottompicker;

import android.net.Uri;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TedBottomPicker {

    private final FragmentActivity activity;
    private int peekHeight;
    private boolean showTitle = true;
    private int maxCount = Integer.MAX_VALUE;
    private int minCount;
    private String completeButtonText = "Done";
    private String emptySelectionText = "No image selected";
    private List<Uri> selected = new ArrayList<>();

    private TedBottomPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static TedBottomPicker with(FragmentActivity activity) {
        return new TedBottomPicker(activity);
    }

    public TedBottomPicker setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        return this;
    }

    public TedBottomPicker showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public TedBottomPicker setSelectMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public TedBottomPicker setSelectMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public TedBottomPicker setCompleteButtonText(String completeButtonText) {
        this.completeButtonText = completeButtonText;
        return this;
    }

    public TedBottomPicker setEmptySelectionText(String emptySelectionText) {
        this.emptySelectionText = emptySelectionText;
        return this;
    }

    public TedBottomPicker setSelectedUriList(List<Uri> selectedUriList) {
        selected = new ArrayList<>(selectedUriList);
        return this;
    }

    /** Lists the preselected files first, then the other images in Pictures, newest first. */
    public void showMultiImage(TedBottomSheetDialogFragment.OnMultiImageSelectedListener listener) {
        List<File> files = new ArrayList<>();
        for (Uri uri : selected) {
            File f = uri.getPath() == null ? null : new File(uri.getPath());
            if (f != null && f.isFile() && !files.contains(f)) files.add(f);
        }
        int preselected = files.size();
        // Only files directly in the public Pictures folder are read, and only those with jpg,
        // jpeg or png names, where the library queries the device's media store.
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (pictures != null) {
            Arrays.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : pictures) {
                if (f.isFile() && f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)") && !files.contains(f)) files.add(f);
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (showTitle) {
            TextView title = new TextView(activity);
            title.setText("Select images");
            title.setPadding(32, 32, 32, 16);
            layout.addView(title);
        }
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows show just the file names with checkboxes, not the library's grid of thumbnails, and
        // there is no camera or gallery tile.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < files.size(); i++) {
            list.setItemChecked(i, i < preselected && list.getCheckedItemCount() < maxCount);
        }
        TextView empty = new TextView(activity);
        empty.setText(emptySelectionText);
        empty.setPadding(32, 32, 32, 32);
        list.setEmptyView(empty);
        layout.addView(empty);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button complete = new Button(activity);
        complete.setText(completeButtonText);
        layout.addView(complete);

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(layout);
        if (peekHeight > 0) dialog.getBehavior().setPeekHeight(peekHeight);

        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.isItemChecked(position) && list.getCheckedItemCount() > maxCount) {
                list.setItemChecked(position, false);
                Toast.makeText(activity, "You can select up to " + maxCount + " images", Toast.LENGTH_SHORT).show();
            }
        });
        complete.setOnClickListener(v -> {
            ArrayList<Uri> picked = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                if (list.isItemChecked(i)) picked.add(Uri.fromFile(files.get(i)));
            }
            if (picked.size() < minCount) {
                Toast.makeText(activity, picked.isEmpty() ? emptySelectionText
                        : "Select at least " + minCount + " images", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            listener.onImagesSelected(picked);
        });
        dialog.show();
    }
}
