package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's FlutterFragment (the Flutter embedding is not served here). As in Flutter,
 * it makes its engine when attached and hands it to configureFlutterEngine, and destroys it when
 * detached. Where the Dart UI would be it shows a plain placeholder, which also holds the platform
 * views that the Dart side creates.
 */
public class FlutterFragment extends Fragment {

    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = new FlutterEngine(context);
        configureFlutterEngine(flutterEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        TextView label = new TextView(inflater.getContext());
        label.setText("Flutter UI (stand-in)");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        placeholder.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flutterEngine.getPlatformViewsController().attachToView(placeholder);
        return placeholder;
    }

    @Override
    public void onDestroyView() {
        flutterEngine.getPlatformViewsController().detachFromView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        flutterEngine.destroy();
        flutterEngine = null;
    }

    /** Called once the engine exists; a subclass sets up its channels and views here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
