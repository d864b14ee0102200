/*
 * Runs the measuring screen: onCreate wires both editors to one change listener, and once the map
 * is ready it binds the polygon editor, so editor and map are set together. Every edit recomputes
 * the measure through CalcUtils with the saved local setup and shows it in the chosen units. Menu
 * clicks are split by item id between saving, the saved list, other screens, act and
 * askName/named. Answers from the other screens come back through onActivityResult, which reloads
 * points, writes point notes or opens files. The saved measures marked to show are kept drawn as
 * extra shapes, redrawn after each bind, load and return from the list.
 */
package com.galverix.geopro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.config.Unit;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.model.SavedMeasures_;
import com.galverix.geopro.ui.groups.GroupsActivity;
import com.galverix.geopro.ui.listsavedmeasures.ListSavedMeasuresActivity;
import com.galverix.geopro.ui.savemeasure.SaveMeasureActivity;
import com.galverix.geopro.utils.FileUtils;
import com.galverix.geopro.utils.KMLUtils;
import com.galverix.geopro.utils.Utils;
import com.galverix.geopro.widget.DataChangeListener;
import com.galverix.geopro.widget.EditPolygon;
import com.galverix.geopro.widget.EditPolyline;
import com.galverix.geopro.widget.EditableView;
import com.galverix.geopro.widget.PopupMenu;
import com.galridor.activity.HequychieuNguoidungDatumActivity;
import com.galridor.activity.HequychieuNguoidungElipsoidActivity;
import com.galridor.activity.KinhTuyenTrucCach1Activity;
import com.galridor.model.ConfigLine;
import com.galridor.model.GPoint;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.CalcUtils;
import com.galridor.utils.CommonUtils;
import com.th.mbstorelib.ShopActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Start screen: the map with the active editor over it (polygon for an area, polyline for a
 * distance), the measure it makes, and the menu. A popup item's id is its index in LABELS; items
 * 2 to 9 open SCREENS[id], and the items from LENGTH_UNIT on act on this screen.
 */
public class MainActivity extends Activity {
    /**
     * The saved list is started with this code and is handled before any result-code check,
     * because its back press carries no data.
     */
    private static final int RC_SAVED_MEASURES = 1034;

    /**
     * Position is meaning: each item's id is its index here, so the constants below must match,
     * e.g. length_unit at index 10 is LENGTH_UNIT.
     */
    private static final int[] LABELS = {R.string.saved_measure, R.string.saved_measures,
            R.string.title_groups, R.string.main_datum, R.string.main_ellipsoid,
            R.string.main_central_meridian, R.string.main_guide, R.string.main_feedback,
            R.string.main_registration, R.string.main_shop, R.string.length_unit,
            R.string.area_unit, R.string.map_type, R.string.undo, R.string.delete_point,
            R.string.next_point, R.string.previous_point, R.string.measure_mode,
            R.string.point_info, R.string.save_file, R.string.open_file, R.string.import_file,
            R.string.export_zip, R.string.export_zip_local, R.string.export_dxf, R.string.share_kml};

    /**
     * Entries 0 and 1 are null because the click listener handles ids 0 and 1 itself; the length
     * of 10 makes ids 2 to 9 open a screen and every higher id go to act.
     */
    private static final Class<?>[] SCREENS = {null, null, GroupsActivity.class,
            HequychieuNguoidungDatumActivity.class, HequychieuNguoidungElipsoidActivity.class,
            KinhTuyenTrucCach1Activity.class, UsedGuideActivity.class, FeedbackActivity.class,
            CompassDKActivity.class, ShopActivity.class};

    /**
     * SAVE_FILE, EXPORT_ZIP, EXPORT_ZIP_LOCAL, EXPORT_DXF and SHARE_KML have no case in act, so
     * they reach named through askName.
     */
    static final int LENGTH_UNIT = 10, AREA_UNIT = 11, MAP_TYPE = 12, UNDO = 13, DELETE_POINT = 14,
            NEXT_POINT = 15, PREVIOUS_POINT = 16, MEASURE_MODE = 17, POINT_INFO = 18, SAVE_FILE = 19,
            OPEN_FILE = 20, IMPORT = 21, EXPORT_ZIP = 22, EXPORT_ZIP_LOCAL = 23, EXPORT_DXF = 24,
            SHARE_KML = 25;

    private EditPolygon editPolygon;
    private EditPolyline editPolyline;
    /**
     * Whichever of the two editors is shown; every editing and file action works on it.
     */
    private EditableView editor;
    private GoogleMap map;
    private TextView txtMeasure;
    private PopupMenu popupMenu;
    /**
     * The point whose note screen is open: set in act before InfoActivity starts, then written in
     * onActivityResult.
     */
    private GPoint infoPoint;
    /**
     * Kept so that drawShownMeasures can take the old shapes off the map before drawing them
     * again.
     */
    private final List<Polygon> shownAreas = new ArrayList<>();
    private final List<Polyline> shownLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editPolygon = (EditPolygon) findViewById(R.id.edit_polygon);
        editPolyline = (EditPolyline) findViewById(R.id.edit_polyline);
        txtMeasure = (TextView) findViewById(R.id.txt_measure);
        popupMenu = (PopupMenu) findViewById(R.id.popup_menu);

        // Any edit in either editor recomputes the shown measure; selection changes need nothing.
        DataChangeListener listener = new DataChangeListener() {
            @Override
            public void onDataChanged() {
                showMeasure();
            }

            @Override
            public void onSelectedChange(int selectedNumber) {
            }
        };
        editPolygon.setDataChangeListener(listener);
        editPolyline.setDataChangeListener(listener);

        ((MapView) findViewById(R.id.map_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Brings back the map type that pick saved.
                map.setMapType(Config.getInstance(MainActivity.this).getDefaultMapType());
                // The polygon (area) editor starts active, and only here, where map is set, so
                // edit(map) gets the map.
                bind(editPolygon);
            }
        });

        for (int i = 0; i < LABELS.length; i++) {
            // The id given is the LABELS index, which the click listener and act rely on.
            popupMenu.addItem(i, getString(LABELS[i]), 0);
        }
        popupMenu.setOnMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onClick(PopupMenu.PopupItem item) {
                if (item.getID() == 0) {
                    saveMeasure();
                } else if (item.getID() == 1) {
                    // Started for a result, so a tapped measure comes back to onActivityResult.
                    startActivityForResult(new Intent(MainActivity.this, ListSavedMeasuresActivity.class), RC_SAVED_MEASURES);
                } else if (item.getID() < SCREENS.length) {
                    startActivity(new Intent(MainActivity.this, SCREENS[item.getID()]));
                } else {
                    act(item.getID());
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
     * Items with work of their own are done here; every other id goes to askName first and is
     * finished in named.
     */
    private void act(int id) {
        switch (id) {
            case LENGTH_UNIT:
                pick(id, names(Config.linears));
                break;
            case AREA_UNIT:
                pick(id, names(Config.squares));
                break;
            case MAP_TYPE:
                pick(id, getResources().getStringArray(R.array.map_types));
                break;
            case UNDO:
                editor.undo();
                break;
            case DELETE_POINT:
                // Deletes the selected point of the active editor.
                editor.deletePoint(editor.getSelectedIndex());
                break;
            case NEXT_POINT:
                editor.selectNext();
                break;
            case PREVIOUS_POINT:
                editor.selectPrevious();
                break;
            case MEASURE_MODE:
                // Swaps to the other editor, i.e. between area and distance measuring.
                bind(editor == editPolygon ? editPolyline : editPolygon);
                break;
            case POINT_INFO:
                // A negative index means no point is selected, and then nothing opens.
                if (editor.getSelectedIndex() >= 0) {
                    infoPoint = editor.getPoints().get(editor.getSelectedIndex());
                    startActivityForResult(new Intent(this, InfoActivity.class).putExtra("info", infoPoint.getInfo())
                            .putExtra("image", infoPoint.getImage()), InfoActivity.REQUEST_CODE);
                }
                break;
            case OPEN_FILE:
                // Mode 1 with the data folder as start; no IS_ZIP extra, so the result is opened
                // as a .wgs file.
                startActivityForResult(new Intent(this, FileExplore.class).putExtra("mode", 1)
                        .putExtra(FileExplore.DEFAULT_PATH, Config.getDataDir(this)), FileExplore.REQUEST_CODE);
                break;
            case IMPORT:
                // IS_ZIP marks this pick as an import for onActivityResult.
                startActivityForResult(new Intent(this, FileExplore.class).putExtra(FileExplore.IS_ZIP, true), FileExplore.REQUEST_CODE);
                break;
            default:
                askName(id, null);
        }
    }

    /**
     * The symbols stay in the units' order, so a picked index is also the index into Config's
     * array.
     */
    private static String[] names(Unit[] units) {
        String[] names = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            names[i] = units[i].name;
        }
        return names;
    }

    /**
     * Offers the names in the app's list picker. The picked index is saved as the unit under its
     * Config key, or as the map type, numbered from 1 (normal, satellite, terrain, hybrid).
     */
    private void pick(final int id, String[] names) {
        final List<ConfigLine> lines = new ArrayList<>();
        for (String name : names) {
            lines.add(new ConfigLine(name));
        }
        new ConfigProjectDialog(this).setOnSelect(new ConfigProjectDialog.OnSelectListener() {
            @Override
            public void onSelect(ConfigLine value) {
                // ConfigLine keeps Object's equals, so this finds the very object picked, and two
                // entries with the same name still get their own index.
                int index = lines.indexOf(value);
                if (id == MAP_TYPE) {
                    // Picks count from 0 but map types from 1: the third entry, index 2, is saved
                    // and shown as type 3.
                    Config.getInstance(MainActivity.this).saveDefaultMapType(index + 1);
                    map.setMapType(index + 1);
                } else {
                    // Only the index is stored; showMeasure reads it back through getDefaultUnit
                    // to format the text.
                    Config.getConfigStorage(MainActivity.this).edit().putInt(id == LENGTH_UNIT
                            ? Config.DEFAULT_LINEAR_UNI : Config.DEFAULT_SQUARE_UNIT, index).commit();
                    showMeasure();
                }
            }
        }).show(getString(LABELS[id]), lines);
    }

    /**
     * Asks a name in a plain dialog, then does the item's job with it; an empty name is refused.
     * zip is the picked zip for an import whose data would clash.
     */
    private void askName(final int id, final String zip) {
        // The group-name layout is reused; only its edtName field is read.
        final View view = getLayoutInflater().inflate(R.layout.dialog_create_group, null);
        new AlertDialog.Builder(this).setTitle(R.string.enter_file_name).setView(view)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = ((EditText) view.findViewById(R.id.edtName)).getText().toString();
                        // The dialog closes anyway, so an empty name means choosing the item
                        // again.
                        if (name.isEmpty()) {
                            toast(getString(R.string.name_not_empty));
                        } else {
                            named(id, name, zip);
                        }
                    }
                }).setNegativeButton(R.string.close, null).show();
    }

    private void named(int id, String name, String zip) {
        FileUtils files = FileUtils.getInstance();
        switch (id) {
            case SAVE_FILE:
                // saveToTDF returns nothing here, so success is judged by the file now being in
                // the data folder under the name plus FILE_EXT_EDIT.
                files.saveToTDF(this, editor.getPoints(), name);
                File saved = new File(Config.getDataDir(this), name + FileUtils.FILE_EXT_EDIT);
                showResult(saved.exists() ? saved.getPath() : null);
                break;
            case IMPORT:
                // Extracts the clashing zip under the new name and opens what it gives back; open
                // reports failure when no points load.
                open(files.extractZIP(this, zip, name));
                break;
            case EXPORT_ZIP:
            case EXPORT_ZIP_LOCAL:
                // The last flag is true only for EXPORT_ZIP_LOCAL.
                showResult(files.exportToZIP(this, editor.getPoints(), name, id == EXPORT_ZIP_LOCAL));
                break;
            case EXPORT_DXF:
                showResult(files.exportDXFFile(this, editor.getPoints(), name));
                break;
            case SHARE_KML:
                // The flag tells whether the points form an area (polygon editor) or a line.
                KMLUtils.getInstance(this).shareKML(editor.getPoints(), name, editor == editPolygon, new KMLUtils.ShareListener() {
                    @Override
                    public void beforeShare() {
                    }

                    @Override
                    public void onComplete(String link) {
                        // The returned link is offered as plain text to any app that takes
                        // ACTION_SEND.
                        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
                    }

                    @Override
                    public void onError() {
                        toast(getString(R.string.file_failed));
                    }
                });
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /** The written path, or the failure toast where the method gave "" or null. */
    private void showResult(String path) {
        toast(path == null || path.isEmpty() ? getString(R.string.file_failed) : path);
    }

    /** Opens a .wgs file in the active editor; a missing or unreadable file is a failure. */
    private void open(String path) {
        List<GPoint> points = FileUtils.getInstance().openTDF(path);
        if (points == null) {
            toast(getString(R.string.file_failed));
        } else {
            load(points);
        }
    }

    /** Shows the given editor, bound to the map and empty, and detaches the other. */
    private void bind(EditableView next) {
        // editor is null on the first bind, from onMapReady.
        if (editor != null) {
            // edit(null) unbinds the old editor from the map before it is hidden.
            editor.edit(null);
            editor.setVisibility(View.GONE);
        }
        editor = next;
        editor.setVisibility(View.VISIBLE);
        editor.edit(map);
        // Binding can change what is on the map, so the saved shapes are drawn again and the text
        // is recomputed for the new editor.
        drawShownMeasures();
        showMeasure();
    }

    /** loadPoints clears the map, so the shown measures are drawn again. */
    private void load(List<GPoint> points) {
        editor.loadPoints(points);
        drawShownMeasures();
        showMeasure();
    }

    /** Draws each saved measure ticked "show" and not deleted, in place of those drawn before. */
    private void drawShownMeasures() {
        // The old shapes come off the map and out of the lists first, so no measure is drawn
        // twice.
        for (Polygon area : shownAreas) {
            area.remove();
        }
        for (Polyline line : shownLines) {
            line.remove();
        }
        shownAreas.clear();
        shownLines.clear();
        // Queries the object store for measures with checkShow 1 and delete false.
        for (SavedMeasures measure : App.getInstance().getBoxStore().boxFor(SavedMeasures.class).query()
                .equal(SavedMeasures_.checkShow, 1).equal(SavedMeasures_.delete, false).build().find()) {
            List<LatLng> latLngs = latLngs(points(measure));
            // Type 2 is an area and becomes a polygon; any other type is drawn as a polyline.
            if (measure.getType() == 2) {
                shownAreas.add(map.addPolygon(new PolygonOptions().addAll(latLngs)));
            } else {
                shownLines.add(map.addPolyline(new PolylineOptions().addAll(latLngs)));
            }
        }
    }

    private static List<GPoint> points(SavedMeasures measure) {
        // The TypeToken keeps the element type, which a plain class argument would lose for a
        // generic list.
        return new Gson().fromJson(measure.getPoints(), new TypeToken<List<GPoint>>() {
        }.getType());
    }

    private static List<LatLng> latLngs(List<GPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (GPoint p : points) {
            latLngs.add(new LatLng(p.getLat(), p.getLng()));
        }
        return latLngs;
    }

    /**
     * The active editor's measure: a line's length (type 1), or an area with its perimeter (type 2).
     */
    private SavedMeasures measure() {
        List<LatLng> latLngs = latLngs(editor.getPoints());
        // Null until a central meridian is saved; it goes to CalcUtils as it is.
        LocalSetupDTO setup = CommonUtils.loadLocalSetup(this);

        SavedMeasures measure = new SavedMeasures();
        if (editor == editPolyline) {
            measure.setType(1);
            measure.setDistance(CalcUtils.Tinhchieudai(latLngs, setup, this));
        } else {
            measure.setType(2);
            measure.setArea(CalcUtils.tinhdientich2D_with_LatLng(latLngs, setup, this));
            // The perimeter is taken on the points converted to projected ones, not on the
            // LatLngs.
            measure.setDistance(CalcUtils.Tinhchuvi(CalcUtils.convertListToPointDTO(latLngs, setup, this)));
        }
        return measure;
    }

    private void showMeasure() {
        SavedMeasures measure = measure();
        // Values come in the base unit and are divided by the unit's factor: 1500 with a factor of
        // 1000 shows "1.50" and the unit's name.
        String length = inUnit(measure.getDistance(), Config.DEFAULT_LINEAR_UNI);
        txtMeasure.setText(measure.getType() == 1 ? getString(R.string.measure_length, length)
                : getString(R.string.measure_area, inUnit(measure.getArea(), Config.DEFAULT_SQUARE_UNIT), length));
    }

    private String inUnit(double value, String key) {
        Unit unit = Config.getInstance(this).getDefaultUnit(key);
        // No Locale is given, so the decimal separator follows the device's default locale.
        return String.format("%.2f %s", value / unit.factor, unit.name);
    }

    /**
     * Hands the edited measure to the save screen as a new one.
     */
    private void saveMeasure() {
        SavedMeasures measure = measure();
        // A fresh UUID makes the save screen treat this as a new measure.
        measure.setId(UUID.randomUUID().toString());
        measure.setCreateDate(Utils.getCurrentDate());
        // Points are kept as Gson JSON, the same form points() reads back.
        measure.setPoints(new Gson().toJson(editor.getPoints()));

        Intent intent = new Intent(this, SaveMeasureActivity.class);
        intent.putExtra("save_measure", measure);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, since the list's back press returns no data.
        if (requestCode == RC_SAVED_MEASURES) {
            // Back from the list returns no data; a tapped measure comes back under "save_measure"
            // and loads into the editor of its type.
            if (data != null && data.hasExtra("save_measure")) {
                SavedMeasures measure = (SavedMeasures) data.getSerializableExtra("save_measure");
                // Type 1 belongs to the polyline editor; on a mismatch the other editor is bound
                // before loading.
                if ((measure.getType() == 1) != (editor == editPolyline)) {
                    bind(editor == editPolygon ? editPolyline : editPolygon);
                }
                load(points(measure));
            } else {
                // The show ticks may have changed in the list, so the saved shapes are redrawn.
                drawShownMeasures();
            }
        } else if (resultCode != RESULT_OK) {
            // Any other cancelled screen is ignored, and its data may be null.
            return;
        } else if (requestCode == InfoActivity.REQUEST_CODE) {
            // The note and photo are set on the point chosen before InfoActivity opened.
            infoPoint.setInfo(data.getStringExtra("info"));
            infoPoint.setImage(data.getStringExtra("image"));
        } else if (requestCode == FileExplore.REQUEST_CODE) {
            // FileExplore hands back the launching intent, so IS_ZIP tells an import from an open.
            String path = data.getStringExtra(FileExplore.SELECTED_FILE);
            FileUtils files = FileUtils.getInstance();
            // No IS_ZIP means a plain open; for an import a .txt is extracted and a zip is checked
            // for clashes, and anything else fails.
            if (!data.getBooleanExtra(FileExplore.IS_ZIP, false)) {
                open(path);
            } else if (path.endsWith(FileUtils.FILE_EXT_DATA_TXT)) {
                // The text file is extracted without a name and the resulting path is opened.
                open(files.extractTXT(this, path, null));
            } else if (!path.endsWith(FileUtils.FILE_EXT_DATA_ZIP)) {
                toast(getString(R.string.file_failed));
            } else if (files.conflickGPZipData(this, path)) {
                // The zip's data clashes with what is there, so a new name is asked and the zip
                // path rides along.
                askName(IMPORT, path);
            } else {
                // No clash, so the zip is extracted without a name and opened.
                open(files.extractZIP(this, path, null));
            }
        }
    }
}
