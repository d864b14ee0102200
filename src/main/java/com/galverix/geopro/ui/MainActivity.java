package com.galverix.geopro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverix.geopro.R;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.ui.groups.GroupsActivity;
import com.galverix.geopro.ui.listsavedmeasures.ListSavedMeasuresActivity;
import com.galverix.geopro.ui.savemeasure.SaveMeasureActivity;
import com.galverix.geopro.utils.Utils;
import com.galverix.geopro.widget.EditPolygon;
import com.galverix.geopro.widget.PopupMenu;
import com.galridor.activity.HequychieuNguoidungDatumActivity;
import com.galridor.activity.HequychieuNguoidungElipsoidActivity;
import com.galridor.activity.KinhTuyenTrucCach1Activity;
import com.galridor.model.GPoint;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.CalcUtils;
import com.galridor.utils.CommonUtils;
import com.th.mbstorelib.ShopActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Start screen: the map with the polygon editor over it, and the menu that opens every other
 * screen. A popup item's id is its index in LABELS; items past the first two open SCREENS[id].
 */
public class MainActivity extends Activity {
    private static final int RC_SAVED_MEASURES = 1034;

    private static final int[] LABELS = {R.string.saved_measure, R.string.saved_measures,
            R.string.title_groups, R.string.main_datum, R.string.main_ellipsoid,
            R.string.main_central_meridian, R.string.main_guide, R.string.main_feedback,
            R.string.main_registration, R.string.main_shop};

    private static final Class<?>[] SCREENS = {null, null, GroupsActivity.class,
            HequychieuNguoidungDatumActivity.class, HequychieuNguoidungElipsoidActivity.class,
            KinhTuyenTrucCach1Activity.class, UsedGuideActivity.class, FeedbackActivity.class,
            CompassDKActivity.class, ShopActivity.class};

    private EditPolygon editPolygon;
    private PopupMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editPolygon = (EditPolygon) findViewById(R.id.edit_polygon);
        popupMenu = (PopupMenu) findViewById(R.id.popup_menu);

        ((MapView) findViewById(R.id.map_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                editPolygon.edit(map);
            }
        });

        for (int i = 0; i < LABELS.length; i++) {
            popupMenu.addItem(i, getString(LABELS[i]), 0);
        }
        popupMenu.setOnMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onClick(PopupMenu.PopupItem item) {
                if (item.getID() == 0) {
                    saveMeasure();
                } else if (item.getID() == 1) {
                    startActivityForResult(new Intent(MainActivity.this, ListSavedMeasuresActivity.class), RC_SAVED_MEASURES);
                } else {
                    startActivity(new Intent(MainActivity.this, SCREENS[item.getID()]));
                }
            }
        });
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.open();
            }
        });
    }

    /**
     * Hands the edited polygon to the save screen as a new area measure.
     */
    private void saveMeasure() {
        List<LatLng> latLngs = new ArrayList<>();
        for (GPoint p : editPolygon.getPoints()) {
            latLngs.add(new LatLng(p.getLat(), p.getLng()));
        }
        LocalSetupDTO setup = CommonUtils.loadLocalSetup(this);

        SavedMeasures measure = new SavedMeasures();
        measure.setId(UUID.randomUUID().toString());
        measure.setType(2);
        measure.setArea(CalcUtils.tinhdientich2D_with_LatLng(latLngs, setup, this));
        measure.setDistance(CalcUtils.Tinhchuvi(CalcUtils.convertListToPointDTO(latLngs, setup, this)));
        measure.setCreateDate(Utils.getCurrentDate());
        measure.setPoints(new Gson().toJson(editPolygon.getPoints()));

        Intent intent = new Intent(this, SaveMeasureActivity.class);
        intent.putExtra("save_measure", measure);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the list returns no data; a tapped measure comes back under "save_measure".
        if (requestCode == RC_SAVED_MEASURES && data != null && data.hasExtra("save_measure")) {
            SavedMeasures measure = (SavedMeasures) data.getSerializableExtra("save_measure");
            List<GPoint> points = new Gson().fromJson(measure.getPoints(), new TypeToken<List<GPoint>>() {
            }.getType());
            editPolygon.loadPoints(points);
        }
    }
}
