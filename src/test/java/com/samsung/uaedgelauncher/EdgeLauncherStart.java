package com.samsung.uaedgelauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;

import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;
import com.samsung.uaedgelauncher.provider.SinglePlusProvider;
import com.samsung.uaedgelauncher.provider.SinglePlusSamsungMembers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, not a test: Robolectric plays Android and this class the launcher and the edge
 * screen. It launches the app's launcher activity, adds both edge panels through the stand-in
 * host and writes a picture of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w760dp-h420dp-land")
public class EdgeLauncherStart {
    static final int APPS_PANEL = 1;
    static final int SERVICES_PANEL = 2;
    static final int PANEL_WIDTH = 160;
    static final int PANEL_HEIGHT = 540;

    @Test
    public void start() throws Exception {
        Context context = TestPhone.context();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherActivity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherActivity, launch).setup().get();
        TestPhone.idle();
        System.out.println("screen: " + writePng(activity.getWindow().getDecorView(), "screen.png"));

        addPanel(context, SinglePlusProvider.class, APPS_PANEL);
        addPanel(context, SinglePlusSamsungMembers.class, SERVICES_PANEL);
        System.out.println("apps panel: " + writePng(showPanel(context, APPS_PANEL), "panel-apps.png"));
        System.out.println("services panel: " + writePng(showPanel(context, SERVICES_PANEL), "panel-services.png"));
    }

    /** As the edge screen adds a panel: enabled, then an update naming the panel's id. */
    public static void addPanel(Context context, Class<?> provider, int cocktailId) {
        context.sendBroadcast(new Intent(SlookCocktailProvider.ACTION_ENABLED).setClass(context, provider));
        context.sendBroadcast(new Intent(SlookCocktailProvider.ACTION_UPDATE).setClass(context, provider)
                .putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_IDS, new int[] {cocktailId}));
        TestPhone.idle();
    }

    /**
     * As the edge screen shows a panel: applies its last RemoteViews, fills a list from the
     * RemoteViewsService they name, and lays it out.
     */
    public static View showPanel(Context context, int cocktailId) throws ClassNotFoundException {
        RemoteViews remoteViews = SlookCocktailManager.getInstance(context).getCocktailView(cocktailId);
        AppWidgetHostView host = new AppWidgetHostView(context);
        host.addView(remoteViews.apply(context, host));
        AbsListView list = host.findViewById(R.id.listViewAppList);
        if (list != null) {
            // A phone's host binds the service and asks the factory for its data once; Robolectric's does not.
            Intent serviceIntent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
            RemoteViewsService service = Robolectric.buildService(Class.forName(serviceIntent
                    .getComponent().getClassName()).asSubclass(RemoteViewsService.class), serviceIntent).create().get();
            RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(serviceIntent);
            factory.onCreate();
            factory.onDataSetChanged();
            list.setAdapter(new BaseAdapter() {
                public int getCount() { return factory.getCount(); }
                public Object getItem(int position) { return factory.getViewAt(position); }
                public long getItemId(int position) { return factory.getItemId(position); }
                public View getView(int position, View convertView, ViewGroup parent) {
                    RemoteViews row = factory.getViewAt(position);
                    // As the phone's service binder marks each row it hands on.
                    row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                    return row.apply(context, parent);
                }
            });
        }
        TestPhone.idle();
        host.measure(View.MeasureSpec.makeMeasureSpec(PANEL_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(PANEL_HEIGHT, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, PANEL_WIDTH, PANEL_HEIGHT);
        return host;
    }

    private static String writePng(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
