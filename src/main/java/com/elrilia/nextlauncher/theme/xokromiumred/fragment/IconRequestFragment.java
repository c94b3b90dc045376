/*
 * Lists, once per view creation, the launcher activities the package manager reports, minus the
 * components in appfilter.xml. Row taps come back through the adapter to onItemAction, which flips
 * a checked flag. The activity's button calls onClick, which renders the ticked icons on the main
 * thread and starts an AsyncTask that writes the zip and builds the mail text. The task hands that
 * text to the activity in onPostExecute. The host activity must implement Callback and own the
 * R.id.fab_request button.
 */
package com.elrilia.nextlauncher.theme.xokromiumred.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.elrilia.nextlauncher.theme.xokromiumred.R;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.IconRequestListAdapter;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.IconRequestListItems;
import com.elrilia.nextlauncher.theme.xokromiumred.fragment.adapters.ItemActionListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Icon request screen: the launchable apps whose component appfilter.xml does not list. A tap
 * ticks a row; the activity's request button zips the ticked apps' icons and appfilter lines into
 * requestDirectory and hands the mail text to the activity, which sends it with the zip.
 */
public final class IconRequestFragment extends Fragment implements ItemActionListener, View.OnClickListener {

    /**
     * Set when the screen is created. The zip is <requestDirectory>/<device>-<release>.zip.
     */
    public static String requestDirectory;

    /**
     * Implemented by the hosting activity.
     */
    public interface Callback {
        /**
         * Called at once when a request starts, before any file is written.
         */
        void showIconDialog();

        /**
         * Gets one block per ticked app: its label, its ComponentInfo line, then a blank line.
         */
        void sendIconRequestEmail(StringBuilder sb);
    }

    /**
     * Icons are drawn into square bitmaps of this many pixels, whatever their own size.
     */
    private static final int ICON_SIZE = 192;

    IconRequestListAdapter adapter;
    FloatingActionButton fab;
    /**
     * Uses the looper of the thread that creates the fragment; the delayed fab.show runs there.
     */
    private Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icon_request, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Rebuilt on every view creation from two string resources under external storage; the
        // folder itself is made only when a request is written.
        requestDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.main_external_storage_folder)
                + "/" + getString(R.string.theme_external_storage_folder) + "/request").getPath();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IconRequestListAdapter(getActivity());
        // Set before the adapter is attached, so taps on the first rows already reach
        // onItemAction.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(loadApps());

        // The button belongs to the activity layout; it is revealed 500 ms after the view is
        // created.
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab_request);
        fab.setOnClickListener(this);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                fab.show();
            }
        }, 500);
    }

    /**
     * Launchable apps with no appfilter entry. A row's summary holds the launch activity's class
     * name, which the appfilter line needs.
     */
    private ArrayList<IconRequestListItems> loadApps() {
        HashSet<String> themed = new HashSet<>();
        try {
            XmlResourceParser parser = getResources().getXml(R.xml.appfilter);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // ComponentInfo{package/class} is kept as package/class
                    String component = parser.getAttributeValue(null, "component");
                    // ComponentInfo{com.example/com.example.Main} gives
                    // com.example/com.example.Main. Every item tag needs a component in that form,
                    // because the catch covers only parser and read errors.
                    themed.add(component.substring(component.indexOf('{') + 1, component.lastIndexOf('}')));
                }
            }
            parser.close();
        } catch (XmlPullParserException | IOException e) {
            // The set keeps what was read before the error, so apps listed after that point still
            // show as unthemed.
            Crashlytics.logException(e);
        }

        PackageManager packageManager = getActivity().getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<IconRequestListItems> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
            // An app with several launcher activities gives one row per activity not yet themed.
            if (!themed.contains(info.activityInfo.packageName + "/" + info.activityInfo.name)) {
                apps.add(new IconRequestListItems(info.loadLabel(packageManager).toString(),
                        info.activityInfo.name, info.activityInfo.packageName, info.loadIcon(packageManager)));
            }
        }
        return apps;
    }

    @Override
    public final void onItemAction(int position) {
        // position indexes adapter.items directly; notifyItemChanged redraws just that row.
        IconRequestListItems item = adapter.items.get(position);
        item.checked = !item.checked;
        adapter.notifyItemChanged(position);
    }

    @Override
    public final void onClick(View view) {
        final ArrayList<IconRequestListItems> ticked = new ArrayList<>();
        for (IconRequestListItems item : adapter.items) {
            if (item.checked) {
                ticked.add(item);
            }
        }
        // With nothing ticked only a snackbar shows: no dialog and no file.
        if (ticked.isEmpty()) {
            Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.request_none_selected, Snackbar.LENGTH_LONG).show();
            return;
        }
        // Throws ClassCastException if the host activity does not implement Callback.
        final Callback callback = (Callback) getActivity();
        callback.showIconDialog();

        // The icons are drawn here, on the thread that shows them, and their bounds are put back
        // for the list; the task below only compresses and writes.
        final ArrayList<Bitmap> icons = new ArrayList<>();
        for (IconRequestListItems item : ticked) {
            Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            // The drawable may also back a list row, so its bounds are saved and restored around
            // the draw.
            Rect bounds = item.icon.copyBounds();
            item.icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
            item.icon.draw(new Canvas(bitmap));
            item.icon.setBounds(bounds);
            icons.add(bitmap);
        }

        new AsyncTask<Void, Void, StringBuilder>() {
            @Override
            protected StringBuilder doInBackground(Void... params) {
                StringBuilder sb = new StringBuilder();
                StringBuilder appfilter = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                // Makes every missing folder of the path; if that fails, the failure surfaces as
                // an IOException when the zip is opened.
                new File(requestDirectory).mkdirs();
                try {
                    // The name comes from the device and release: device foo on 7.0 writes
                    // foo-7.0.zip. A later request on the same device replaces the earlier file.
                    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
                            new File(requestDirectory, Build.DEVICE + "-" + Build.VERSION.RELEASE + ".zip")));
                    for (int i = 0; i < ticked.size(); i++) {
                        IconRequestListItems item = ticked.get(i);
                        String component = "ComponentInfo{" + item.packageName + "/" + item.summary + "}";
                        // Lower-cases the title and turns each run of other characters into one
                        // underscore: "My App 2" gives my_app_2 and "Café!" gives caf_.
                        String drawable = item.title.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
                        sb.append(item.title).append("\n").append(component).append("\n\n");
                        appfilter.append("    <item component=\"").append(component)
                                .append("\" drawable=\"").append(drawable).append("\" />\n");
                        // Two titles with the same drawable name give the same entry name, which
                        // ZipOutputStream rejects with a ZipException.
                        zip.putNextEntry(new ZipEntry(drawable + ".png"));
                        // icons.get(i) matches ticked.get(i) because both lists were built in one
                        // loop over ticked.
                        icons.get(i).compress(Bitmap.CompressFormat.PNG, 100, zip);
                        zip.closeEntry();
                    }
                    appfilter.append("</resources>\n");
                    zip.putNextEntry(new ZipEntry("appfilter.xml"));
                    zip.write(appfilter.toString().getBytes("UTF-8"));
                    zip.closeEntry();
                    zip.close();
                } catch (IOException e) {
                    // After a write error the mail text covers only the apps handled before it,
                    // and it is still sent.
                    Crashlytics.logException(e);
                }
                return sb;
            }

            @Override
            protected void onPostExecute(StringBuilder sb) {
                callback.sendIconRequestEmail(sb);
            }
        }.execute();
    }
}
