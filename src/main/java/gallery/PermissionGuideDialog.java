package gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.PermissionUtils;

/**
 * Photo-access guide of the gallery (API 34+ limited access): allow all photos in the app's
 * settings, choose more photos, or cancel.
 */
public class PermissionGuideDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_gallery_bottom_sheet, container, false);
        view.findViewById(ViewIds.tv_gallery_all).setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
            dismiss();
        });
        view.findViewById(ViewIds.tv_gallery_more).setOnClickListener(v -> {
            PermissionUtils.galleryRequestPermission(requireActivity());
            dismiss();
        });
        view.findViewById(ViewIds.tv_gallery_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
