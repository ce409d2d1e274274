/*
 * Runs a quiz screen: the user says whether they stand above or below the sun's latitude, then
 * presses a compass direction, and the answer goes on to a result screen. start builds the country
 * spinner from string resources sorted by localized name, wires the buttons and records the local
 * and UTC time. onMapReady later computes the sun point, draws it with a row of markers along its
 * latitude and restores a saved country. The saved country and the spinner listener are both
 * handled in onMapReady because they need sunPoint and mGoogleMap. A compass press plays a short
 * animation, then done swaps in a DoneFragment carrying whether Sun judged the direction right.
 */
package talrilin.nick.sunfinder.Compass;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import talrilin.nick.sunfinder.DoneFragment;
import talrilin.nick.sunfinder.Genral.Sun;
import talrilin.nick.sunfinder.MainActivity;
import talrilin.nick.sunfinder.MainFragment;
import talrilin.nick.sunfinder.R;

public class CompassFragment extends Fragment implements OnMapReadyCallback {

    /**
     * hour and min come from a UTC calendar and are passed to Sun.sunLatLong. day and month come
     * from the device's local calendar, and month keeps Calendar's zero-based numbering, so
     * January is 0.
     */
    private int hour, min, day , month;
    private ImageView ivBackCompass, ivCompass, ivShip;
    private GoogleMap mGoogleMap;
    private ConstraintLayout blurLayout,aboveBelowLayout;
    private Marker startMarker;
    private MapView mapView;
    private Sun sun;
    private LatLng sunPoint;
    private int theme,sunImage;
    /**
     * userIsAbove and userIsBeforeTheSun are read at the moment a compass button is pressed.
     * userIsAbove changes with the toggle buttons or a chosen country. userIsBeforeTheSun is set
     * once in start from the local clock.
     */
    private boolean userIsAbove,userIsBeforeTheSun,fromStart;
    /**
     * Maps spinner index to a string-resource name. Index 0 is the prompt and 1 to 217 are country
     * codes. The keys must run from 0 without gaps, because start walks them with a counter
     * bounded by size().
     */
    private Map<Integer, String> countries;
    /**
     * Same keys as countries, but holding the localized names read from resources. dropPinZoomIn
     * searches it by value to get back from a display name to an index, and from there to a code.
     */
    private Map<Integer, String> byNameCountries;
    /**
     * Localized names in sorted order with the prompt moved to index 0. The spinner adapter is
     * built from this list, so a spinner position is also an index into it.
     */
    ArrayList<String> countriesByFullName;
    private Calendar calendar;
    private Button btnN,btnE,btnS,btnW ,btnAbove ,btnBelow,btnDialog;
    private Spinner spCountry;
    /**
     * The activity's private preferences. The key "country" holds a localized display name, not a
     * code.
     */
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    /**
     * Code to fixed map position. The prompt has no entry, so only real country codes may be
     * looked up here.
     */
    private Map<String , LatLng> countriesLatLng;
    private Dialog dialog;
    /**
     * Starts as an endless pulse that draws attention to the above/below buttons. Once the user
     * picks or a country is chosen, it is ended and replaced by a one-shot animation back to
     * normal size.
     */
    private ObjectAnimator scaleAbove;
    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached here; the container does that. All setup waits for
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_compass, container, false );

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;
            // start must run before back, because back sets a listener on ivBackCompass, which
            // start looks up.
            start(this.mView);
            back();
        }

    private void start(View view) {
        theme = MainFragment.THEME;
        // getActivity() must be non-null here, which holds while the view is being created.
        sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        spCountry = view.findViewById(R.id.spinnerCountry);
        // Each value is the name of a string resource, looked up by getIdentifier below. Adding a
        // country needs a matching string resource, an entry in countriesLatLng and the next free
        // integer key.
        countries = new HashMap<Integer, String>() {{
            put(0, "choose_country");
            put(1, "AD");
            put(2, "AE");
            put(3, "AF");
            put(4, "AG");
            put(5, "AI");
            put(6, "AL");
            put(7, "AM");
            put(8, "AO");
            put(9, "AQ");
            put(10, "AR");
            put(11, "AS");
            put(12, "AT");
            put(13, "AU");
            put(14, "AW");
            put(15, "AZ");
            put(16, "BA");
            put(17, "BB");
            put(18, "BD");
            put(19, "BE");
            put(20, "BF");
            put(21, "BG");
            put(22, "BH");
            put(23, "BI");
            put(24, "BJ");
            put(25, "BM");
            put(26, "BN");
            put(27, "BO");
            put(28, "BR");
            put(29, "BS");
            put(30, "BT");
            put(31, "BV");
            put(32, "BW");
            put(33, "BY");
            put(34, "BZ");
            put(35, "CA");
            put(36, "CD");
            put(37, "CF");
            put(38, "CG");
            put(39, "CH");
            put(40, "CI");
            put(41, "CK");
            put(42, "CL");
            put(43, "CM");
            put(44, "CN");
            put(45, "CO");
            put(46, "CR");
            put(47, "CU");
            put(48, "CV");
            put(49, "CY");
            put(50, "CZ");
            put(51, "DE");
            put(52, "DJ");
            put(53, "DK");
            put(54, "DM");
            put(55, "DO");
            put(56, "DZ");
            put(57, "EC");
            put(58, "EE");
            put(59, "EG");
            put(60, "EH");
            put(61, "ER");
            put(62, "ES");
            put(63, "ET");
            put(64, "FI");
            put(65, "FJ");
            put(66, "FK");
            put(67, "FM");
            put(68, "FO");
            put(69, "FR");
            put(70, "GA");
            put(71, "GB");
            put(72, "GD");
            put(73, "GE");
            put(74, "GH");
            put(75, "GL");
            put(76, "GM");
            put(77, "GN");
            put(78, "GQ");
            put(79, "GR");
            put(80, "GS");
            put(81, "GT");
            put(82, "GU");
            put(83, "GW");
            put(84, "GY");
            put(85, "HK");
            put(86, "HM");
            put(87, "HN");
            put(88, "HR");
            put(89, "HT");
            put(90, "HU");
            put(91, "ID");
            put(92, "IE");
            put(93, "IL");
            put(94, "IN");
            put(95, "IO");
            put(96, "IQ");
            put(97, "IR");
            put(98, "IS");
            put(99, "IT");
            put(100, "JM");
            put(101, "JO");
            put(102, "JP");
            put(103, "KE");
            put(104, "KG");
            put(105, "KH");
            put(106, "KI");
            put(107, "KM");
            put(108, "KP");
            put(109, "KR");
            put(110, "KW");
            put(111, "KY");
            put(112, "KZ");
            put(113, "LA");
            put(114, "LB");
            put(115, "LI");
            put(116, "LK");
            put(117, "LR");
            put(118, "LS");
            put(119, "LT");
            put(120, "LU");
            put(121, "LV");
            put(122, "LY");
            put(123, "MA");
            put(124, "MC");
            put(125, "MD");
            put(126, "MG");
            put(127, "MH");
            put(128, "MK");
            put(129, "ML");
            put(130, "MM");
            put(131, "MN");
            put(132, "MO");
            put(133, "MQ");
            put(134, "MR");
            put(135, "MS");
            put(136, "MT");
            put(137, "MV");
            put(138, "MW");
            put(139, "MX");
            put(140, "MY");
            put(141, "MZ");
            put(142, "NA");
            put(143, "NC");
            put(144, "NE");
            put(145, "NF");
            put(146, "NG");
            put(147, "NI");
            put(148, "NL");
            put(149, "NO");
            put(150, "NP");
            put(151, "NR");
            put(152, "NU");
            put(153, "NZ");
            put(154, "OM");
            put(155, "PA");
            put(156, "PE");
            put(157, "PF");
            put(158, "PG");
            put(159, "PH");
            put(160, "PK");
            put(161, "PL");
            put(162, "PN");
            put(163, "PR");
            put(164, "PT");
            put(165, "PW");
            put(166, "PY");
            put(167, "QA");
            put(168, "RO");
            put(169, "RS");
            put(170, "RU");
            put(171, "RW");
            put(172, "SA");
            put(173, "SB");
            put(174, "SC");
            put(175, "SD");
            put(176, "SE");
            put(177, "SG");
            put(178, "SI");
            put(179, "SK");
            put(180, "SL");
            put(181, "SM");
            put(182, "SN");
            put(183, "SO");
            put(184, "SR");
            put(185, "SV");
            put(186, "SY");
            put(187, "SZ");
            put(188, "TC");
            put(189, "TD");
            put(190, "TF");
            put(191, "TG");
            put(192, "TH");
            put(193, "TJ");
            put(194, "TL");
            put(195, "TM");
            put(196, "TN");
            put(197, "TO");
            put(198, "TR");
            put(199, "TT");
            put(200, "TW");
            put(201, "TZ");
            put(202, "UA");
            put(203, "UG");
            put(204, "US");
            put(205, "UY");
            put(206, "UZ");
            put(207, "VA");
            put(208, "VE");
            put(209, "VI");
            put(210, "VN");
            put(211, "VU");
            put(212, "WF");
            put(213, "WS");
            put(214, "YE");
            put(215, "ZA");
            put(216, "ZM");
            put(217, "ZW");
        }};
        // Keys must match the codes in countries exactly. dropPinZoomIn reads this map by code for
        // the camera, the pin and the latitude comparison.
        countriesLatLng = new HashMap<String, LatLng>() {{
            put("AD", new LatLng(42.542291021900, 1.560543779180));
            put("AE", new LatLng(23.9052818785, 54.3001671016));
            put("AF", new LatLng(33.8352307278, 66.0047336558));
            put("AG", new LatLng(17.277499598600, -61.7946934270));
            put("AI", new LatLng(18.2239595023, -63.0649892654));
            put("AL", new LatLng(41.142449894700, 20.0498339611));
            put("AM", new LatLng(40.289525691900, 44.9299327564));
            put("AO", new LatLng(-12.293360543800, 17.5373676815));
            put("AQ", new LatLng(-80.508579131100, 19.9210895122));
            put("AR", new LatLng(-35.381348795300, -65.1798069250));
            put("AS", new LatLng(-14.304459970800, -170.718025746));
            put("AT", new LatLng(47.5854943920, 14.1264760996));
            put("AU", new LatLng(-25.732887041700, 134.491000082));
            put("AW", new LatLng(12.5208803838, -69.9826771125));
            put("AZ", new LatLng(40.2882723471, 47.5459987892));
            put("BA", new LatLng(44.1745012472, 17.7687673323));
            put("BB", new LatLng(13.181454282200, -59.5597970021));
            put("BD", new LatLng(23.867311580000, 90.2381274323));
            put("BE", new LatLng(50.639815755600, 4.64065113918));
            put("BF", new LatLng(12.269538457400, -1.75456600914));
            put("BG", new LatLng(42.768903179700, 25.2155290863));
            put("BH", new LatLng(26.042051347700, 50.5419693232));
            put("BI", new LatLng(-3.35939665747, 29.8751215645));
            put("BJ", new LatLng(9.64175970225, 2.32785254449));
            put("BM", new LatLng(32.3136780208, -64.7545588982));
            put("BN", new LatLng(4.51968957503, 114.722030354));
            put("BO", new LatLng(-16.708147872500, -64.6853864515));
            put("BR", new LatLng(-10.787777024600, -53.0978311267));
            put("BS", new LatLng(24.290367022300, -76.6284303802));
            put("BT", new LatLng(27.4110658858, 90.4018815525));
            put("BV", new LatLng(-54.42, 3.36));
            put("BW", new LatLng(-22.1840321328, 23.7985336773));
            put("BY", new LatLng(53.5313137685, 28.0320930703));
            put("BZ", new LatLng(17.2002750902, -88.7101048564));
            put("CA", new LatLng(61.3620632437, -98.3077702819));
            put("CD", new LatLng(-2.8774628897, 23.643961066));
            put("CF", new LatLng(6.56823297048, 20.4682683098));
            put("CG", new LatLng(-0.837874631184, 15.2196576195));
            put("CH", new LatLng(46.797858783600, 8.20867470615));
            put("CI", new LatLng(6.816667000000, -5.283333000000));
            put("CK", new LatLng(-21.219272881500, -159.787242185));
            put("CL", new LatLng(-37.730709893000, -71.3825621318));
            put("CM", new LatLng(5.69109848986, 12.7396415575));
            put("CN", new LatLng(36.5617654559, 103.81907349));
            put("CO", new LatLng(3.91383430725, -73.0811458241));
            put("CR", new LatLng(9.9763446384, -84.1920876775));
            put("CU", new LatLng(21.6228952793, -79.0160538445));
            put("CV", new LatLng(15.9552332421, -23.9598882026));
            put("CY", new LatLng(34.916672112000, 33.0060021957));
            put("CZ", new LatLng(49.733412329500, 15.3124016281));
            put("DE", new LatLng(51.1069818075, 10.3857805080));
            put("DJ", new LatLng(11.7487180559, 42.5606754026));
            put("DK", new LatLng(55.9812529593, 10.0280099191));
            put("DM", new LatLng(15.439470202900, -61.3577259987));
            put("DO", new LatLng(18.894330823300, -70.5056889612));
            put("DZ", new LatLng(28.158938494500, 2.61732300920));
            put("EC", new LatLng(-1.42381612488, -78.7520192250));
            put("EE", new LatLng(58.6719297173, 25.5424853656));
            put("EG", new LatLng(26.495933106400, 29.8619009908));
            put("EH", new LatLng(24.22956738650, -12.2198275485));
            put("ER", new LatLng(15.361866184000, 38.8461701125));
            put("ES", new LatLng(40.244486981100, -3.64755047323));
            put("ET", new LatLng(8.6227867931, 39.6008009763));
            put("FI", new LatLng(64.4988460349, 26.2746656042));
            put("FJ", new LatLng(-17.428580317500, 165.451954318));
            put("FK", new LatLng(-51.744839544100, -59.35238956));
            put("FM", new LatLng(7.45246813659, 153.239437922));
            put("FO", new LatLng(62.0538540321, -6.88095423426));
            put("FR", new LatLng(46.60, 1.89));
            put("GA", new LatLng(-0.5866002495510, 11.7886286968));
            put("GB", new LatLng(54.1238715577, -2.86563164084));
            put("GD", new LatLng(12.117250439500, -61.6822018889));
            put("GE", new LatLng(42.1685575537, 43.5078025200));
            put("GH", new LatLng(7.95345643541, -1.21676565807));
            put("GL", new LatLng(74.7105128864, -41.34191127));
            put("GM", new LatLng(13.449652435200, -15.3960129463));
            put("GN", new LatLng(10.4362159331, -10.9406661161));
            put("GQ", new LatLng(1.70555135464, 10.3413792389));
            put("GR", new LatLng(39.0746962307, 22.9555579369));
            put("GS", new LatLng(-54.464882480200, -36.4331838823));
            put("GT", new LatLng(15.694036635000, -90.3648200858));
            put("GU", new LatLng(13.441656257000, 144.76791022));
            put("GW", new LatLng(12.047449481500, -14.9497244459));
            put("GY", new LatLng(4.79378034012, -58.9820245893));
            put("HK", new LatLng(22.3982773723, 114.113804542));
            put("HM", new LatLng(-53.0872465618, 73.5205171004));
            put("HN", new LatLng(14.826881651900, -86.6151660963));
            put("HR", new LatLng(45.0804763057, 16.4041289940));
            put("HT", new LatLng(18.935025634300, -72.6852750899));
            put("HU", new LatLng(47.1627750614, 19.3955911607));
            put("ID", new LatLng(-2.21505456346, 117.240113662));
            put("IE", new LatLng(53.175448704, -8.13793568667));
            put("IL", new LatLng(31.461101011800, 35.0044469277));
            put("IN", new LatLng(22.885782118300, 79.6119761026));
            put("IO", new LatLng(-7.33059750749, 72.4454122854));
            put("IQ", new LatLng(33.039705823200, 43.7435314888));
            put("IR", new LatLng(32.575032915000, 54.2740700448));
            put("IS", new LatLng(64.995753860700, -18.5739616708));
            put("IT", new LatLng(42.796626414000, 12.0700133907));
            put("JM", new LatLng(18.1569487765, -77.3148259327));
            put("JO", new LatLng(31.2457909121, 36.7713610402));
            put("JP", new LatLng(37.592301353000, 138.030895577));
            put("KE", new LatLng(0.599880215445, 37.7959397293));
            put("KG", new LatLng(41.4622194346, 74.5416551329));
            put("KH", new LatLng(12.720047856700, 104.906943249));
            put("KI", new LatLng(1.33, 172.98));
            put("KM", new LatLng(-11.8778344355, 43.6825396848));
            put("KP", new LatLng(40.153503109300, 127.192479732));
            put("KR", new LatLng(36.3852398347, 127.839160864));
            put("KW", new LatLng(29.3343126157, 47.5870045889));
            put("KY", new LatLng(19.4289649722, -80.9121332147));
            put("KZ", new LatLng(48.1568806661, 67.2914935687));
            put("LA", new LatLng(18.5021743316, 103.73772412));
            put("LB", new LatLng(33.9230663057, 35.8801607150));
            put("LI", new LatLng(47.136658354500, 9.53574311779));
            put("LK", new LatLng(7.61266509224, 80.7010823782));
            put("LR", new LatLng(6.45278491657, -9.3220757269));
            put("LS", new LatLng(-29.580031883300, 28.2272313098));
            put("LT", new LatLng(55.3261098445, 23.8871935548));
            put("LU", new LatLng(49.767253606800, 6.07182201066));
            put("LV", new LatLng(56.850851626800, 24.9123598332));
            put("LY", new LatLng(27.030944949100, 18.0086616872));
            put("MA", new LatLng(29.837629546900, -8.45615794798));
            put("MC", new LatLng(43.752746267200, 7.40627676856));
            put("MD", new LatLng(47.194988044200, 28.4567337241));
            put("MG", new LatLng(-19.3718958677, 46.7047367428));
            put("MH", new LatLng(7.00376358315, 170.339761224));
            put("MK", new LatLng(41.5953089336, 21.6821134607));
            put("ML", new LatLng(17.3458158135, -3.54269064851));
            put("MM", new LatLng(21.185665992700, 96.4884332104));
            put("MN", new LatLng(46.826815439400, 103.052997649));
            put("MO", new LatLng(22.2231168835, 113.509321162));
            put("MQ", new LatLng(14.64, -61.02));
            put("MR", new LatLng(20.2573670560, -10.3477981455));
            put("MS", new LatLng(16.7394140553, -62.1851854562));
            put("MT", new LatLng(35.9214963221, 14.4052331643));
            put("MV", new LatLng(3.72870919988, 73.4571300419));
            put("MW", new LatLng(-13.2180808806, 34.2893559871));
            put("MX", new LatLng(23.9475372406, -102.523451692));
            put("MY", new LatLng(3.78986845571, 109.697622843));
            put("MZ", new LatLng(-17.2738164259, 35.5336754259));
            put("NA", new LatLng(-22.1303256842, 17.2096356670));
            put("NC", new LatLng(-21.299918058000, 165.684923735));
            put("NE", new LatLng(17.4191249296, 9.38545881539));
            put("NF", new LatLng(-29.051460904400, 167.949216782));
            put("NG", new LatLng(9.59411452233, 8.08943894771));
            put("NI", new LatLng(12.847094289600, -85.0305296951));
            put("NL", new LatLng(52.100789900200, 5.28144793007));
            put("NO", new LatLng(68.7501557205, 15.3483465622));
            put("NP", new LatLng(28.248913649600, 83.9158264002));
            put("NR", new LatLng(-0.51912638952200, 166.932568234));
            put("NU", new LatLng(-19.049457081300, -169.869946819));
            put("NZ", new LatLng(-41.8111355690, 171.484923466));
            put("OM", new LatLng(20.605153325700, 56.0916615483));
            put("PA", new LatLng(8.51750797491, -80.1191515612));
            put("PE", new LatLng(-9.15280381329, -74.3824268510));
            put("PF", new LatLng(-14.722274089900, -144.904943869));
            put("PG", new LatLng(-6.46416646083, 145.207447524));
            put("PH", new LatLng(11.7753677809, 122.883932529));
            put("PK", new LatLng(29.9497515031, 69.3395793748));
            put("PL", new LatLng(52.127595644200, 19.3901283493));
            put("PN", new LatLng(-24.365005346000, -128.317042024));
            put("PR", new LatLng(18.2281305461, -66.4730760435));
            put("PT", new LatLng(39.5955067145, -8.50104361268));
            put("PW", new LatLng(7.28742783603, 134.408079655));
            put("PY", new LatLng(-23.2282391320, -58.4001370320));
            put("QA", new LatLng(25.3060118763, 51.1847963212));
            put("RO", new LatLng(45.8524312742, 24.9729303933));
            put("RS", new LatLng(44.2215031993, 20.7895833363));
            put("RU", new LatLng(61.9805220919, 96.6865611231));
            put("RW", new LatLng(-1.99033831693, 29.9198851524));
            put("SA", new LatLng(24.1224584073, 44.5368627114));
            put("SB", new LatLng(-8.92178021692, 159.632876678));
            put("SC", new LatLng(-4.66099093522, 55.4760327912));
            put("SD", new LatLng(15.990356685600, 29.9404681199));
            put("SE", new LatLng(62.779665193100, 16.7455804869));
            put("SG", new LatLng(1.35876087075, 103.81725592));
            put("SI", new LatLng(46.115547720700, 14.8044423776));
            put("SK", new LatLng(48.705475281300, 19.4790521811));
            put("SL", new LatLng(8.56329593038, -11.7927124668));
            put("SM", new LatLng(43.9418674677, 12.4592233358));
            put("SN", new LatLng(14.3662417313, -14.4734923973));
            put("SO", new LatLng(4.75062876055, 45.7071448699));
            put("SR", new LatLng(4.13055412990, -55.9123456951));
            put("SV", new LatLng(13.7394374383, -88.8716446906));
            put("SY", new LatLng(35.025473894000, 38.5078820425));
            put("SZ", new LatLng(-26.5584304502, 31.4819369011));
            put("TC", new LatLng(21.830475717100, -71.9738788144));
            put("TD", new LatLng(15.333337585000, 18.6449251291));
            put("TF", new LatLng(-49.248954849400, 69.2266675845));
            put("TG", new LatLng(8.52531356141, 0.962328449769));
            put("TH", new LatLng(15.118157941800, 101.002881304));
            put("TJ", new LatLng(38.5304538963, 71.0136263091));
            put("TL", new LatLng(-8.82889162047, 125.844389821));
            put("TM", new LatLng(39.1155413742, 59.3710002061));
            put("TN", new LatLng(34.1195624649, 9.55288358933));
            put("TO", new LatLng(-20.428431742500, -174.809873410));
            put("TR", new LatLng(39.0616029013, 35.1689534649));
            put("TT", new LatLng(10.457334081000, -61.2656792335));
            put("TW", new LatLng(23.753992795000, 120.954272814));
            put("TZ", new LatLng(-6.27565408332, 34.8130998093));
            put("UA", new LatLng(48.9965667265, 31.3832646865));
            put("UG", new LatLng(1.27469298731, 32.3690797137));
            put("US", new LatLng(45.679547202600, -112.461673700));
            put("UY", new LatLng(-32.7995153444, -56.0180705315));
            put("UZ", new LatLng(41.7555422527, 63.1400152805));
            put("VA", new LatLng(41.9017498529, 12.4338717661));
            put("VE", new LatLng(7.12422421273, -66.1818412311));
            put("VI", new LatLng(17.955006239400, -64.8030153752));
            put("VN", new LatLng(16.6460167019, 106.299146978));
            put("VU", new LatLng(-16.2264090884, 167.686446357));
            put("WF", new LatLng(-13.8873703903, -177.348348251));
            put("WS", new LatLng(-13.7532434638, -172.16485064));
            put("YE", new LatLng(15.909280050500, 47.5867618877));
            put("ZA", new LatLng(-29.000340953400, 25.0839009251));
            put("ZM", new LatLng(-13.458241518600, 27.7747594637));
            put("ZW", new LatLng(-19.004204188200, 29.8514412019));
        }};
        byNameCountries = new HashMap<>();
        LinkedHashMap<Integer, String> sortedByName;
        // Resolves each resource name to an id at runtime. getIdentifier returns 0 for a name that
        // has no string resource, and getString(0) then throws Resources.NotFoundException, so
        // every entry in countries needs a resource.
        for (int i = 0; i < countries.size(); i++) {
            int id = getResources().getIdentifier(countries.get(i), "string", getActivity().getPackageName());
            byNameCountries.put(i, getString(id));
        }
        sortedByName = new LinkedHashMap<>();
        Object[] sortedNames;
        // Both branches order names with String.compareTo, which compares UTF-16 code units and
        // ignores locale collation. Since the maps are keyed by index, two countries with the same
        // localized name both stay in the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The LinkedHashMap keeps the sorted insertion order, so values() returns the names in
            // that order.
            byNameCountries.entrySet().stream().sorted(Map.Entry.<Integer, String>comparingByValue())
                    .forEachOrdered(x -> sortedByName.put(x.getKey(), x.getValue()));
        sortedNames = sortedByName.values().toArray();}
        else {
             // Below API 24 there are no streams, so sortByValue does the same ordering with
             // Collections.sort. The cast holds because byNameCountries is created as a HashMap.
             sortedNames = sortByValue((HashMap<Integer, String>) byNameCountries).values().toArray();
        }

            // Copies the sorted names into a list that can be reordered for the spinner.
            countriesByFullName = new ArrayList<String>();
        for (int i = 0; i < sortedNames.length; i++) {
            countriesByFullName.add(i, sortedNames[i].toString());
        }
        // move the "choose country" prompt to the top of the list
        for (int i = 0   ; i < countriesByFullName.size(); i++) {
            // Compares with the same resource that index 0 resolves to. If the prompt sorts to
            // position 30, remove(30) and add(0, …) shift the old entries 0 to 29 down by one and
            // leave the later entries in place. The loop can go on from i+1 without seeing the
            // prompt again.
            if(countriesByFullName.get(i).equals(getContext().getString(R.string.choose_country))){
                countriesByFullName.add(0,countriesByFullName.remove(i));
            }

        }
        // Built only after the prompt has moved, so spinner position 0 is always the prompt that
        // onItemSelected skips.
        ArrayAdapter countryAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_item,countriesByFullName);
        spCountry.setAdapter(countryAdapter);

        ivBackCompass = view.findViewById(R.id.ivBackCompass);
        aboveBelowLayout = view.findViewById(R.id.aboveBelowLayout);
        ivCompass = view.findViewById(R.id.ivCompass);
        blurLayout = view.findViewById(R.id.blurLayout);
        ivShip = view.findViewById(R.id.ivShip);
        btnAbove = view.findViewById(R.id.btnAbove);
        btnBelow = view.findViewById(R.id.btnBelow);
        btnN = view.findViewById(R.id.btnN);
        btnS = view.findViewById(R.id.btnS);
        btnW = view.findViewById(R.id.btnW);
        btnE = view.findViewById(R.id.btnE);
        btnDialog = view.findViewById(R.id.btnDialog);
        mapView = view.findViewById(R.id.mapViewCompass);
        // MapView needs onCreate before getMapAsync. It is resumed here, and paused and destroyed
        // with the view in onDestroyView.
        mapView.onCreate(null);
        mapView.onResume();
        // onMapReady comes later, and only then are mGoogleMap and sunPoint set. Until then
        // nothing may call dropPinZoomIn.
        mapView.getMapAsync(this);
        btnE.setOnClickListener(compassPressed);
        btnN.setOnClickListener(compassPressed);
        btnS.setOnClickListener(compassPressed);
        btnW.setOnClickListener(compassPressed);
        // Defaults before any choice. userIsBeforeTheSun is overwritten a few lines below from the
        // clock.
        userIsAbove = true;
        userIsBeforeTheSun=true;
        btnAbove.setOnClickListener(aboveBelow);
        btnBelow.setOnClickListener(aboveBelow);
        // Both halves of the toggle start unchecked and the blur layer stays visible until the
        // user chooses, so neither default shows as a selection.
        btnBelow.setBackgroundResource(R.drawable.right_round_not_cheacked);
        btnAbove.setBackgroundResource(R.drawable.left_round_not_cheacked);
        blurLayout.setVisibility(View.VISIBLE);
        // Must run before onMapReady, which decodes the sun marker from the sunImage set here.
        checkTheme();


        // A device language of "iw" gets the circle_h compass face; every other language gets
        // ship2.
        if (getContext().getResources().getConfiguration().locale.getLanguage().equals("iw"))
        {
            ivCompass.setImageDrawable(getResources().getDrawable(R.drawable.circle_h));
        }
        else {
            ivCompass.setImageDrawable(getResources().getDrawable(R.drawable.ship2));
        }

        // Local time decides the date and the before-the-sun flag. A separate UTC calendar below
        // gives the hour and minute for the sun position.
        calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        System.out.println(calendar.get(Calendar.HOUR_OF_DAY)+" "+calendar.get(Calendar.MINUTE));
        // True only after 12:30 local time. At 12:45 the flag is true; at 12:30 exactly and at
        // 11:59 it is false.
        if (calendar.get(Calendar.HOUR_OF_DAY)>12||calendar.get(Calendar.HOUR_OF_DAY)==12&&calendar.get(Calendar.MINUTE)>30){
            userIsBeforeTheSun=true;
        }else {
            userIsBeforeTheSun=false;
        }
        // Replaces the local calendar, so from here on calendar is in UTC.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        sun = new Sun();

        // Moves between the current scale and 1.1 over 800 ms and back again, with no end, until a
        // choice calls end().
        scaleAbove = ObjectAnimator.ofPropertyValuesHolder(aboveBelowLayout,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        scaleAbove.setDuration(800);

        scaleAbove.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAbove.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAbove.start();


          // Built once and reused: each btnDialog click shows the same dialog.
          dialog= new Dialog(getContext());
        dialog.setContentView(R.layout.compass_dialog);
      dialog.getWindow().setBackgroundDrawableResource(R.drawable.ic_white_24dp);
        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
dialog.show();
            }
        });



    }
    /**
     * Attached only in onMapReady, after a saved country has been restored. Position 0 is the
     * prompt and does nothing. Any other position moves the pin first and then asks whether to
     * save the name.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if(position>0){
                System.out.println(position);
                // Valid because the adapter was built from countriesByFullName in the same order.
                String countryName = countriesByFullName.get(position);
               dropPinZoomIn(countryName);
                new AlertDialog.Builder(getContext())
                        .setTitle(countryName)
                        .setMessage(getString(R.string.save_country))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Stores the display name that onMapReady later looks for in
                                // countriesByFullName. apply writes in the background, and "no"
                                // leaves any earlier saved value as it was.
                                editor.putString("country",countryName);
                                editor.apply();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null).show();

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Works out the answer when the button is pressed, from the current userIsAbove and
     * userIsBeforeTheSun. It then plays a 500 ms animation that grows the ship to 1.5 times and
     * spins the compass one full turn, and moves to DoneFragment when the animation stops.
     */
    View.OnClickListener compassPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println(v.getTag());
            ObjectAnimator scaleShipX = ObjectAnimator.ofFloat(ivShip,"scaleX",1.5f);
            ObjectAnimator scaleShipY = ObjectAnimator.ofFloat(ivShip,"scaleY",1.5f);
            scaleShipX.setDuration(500);
            scaleShipY.setDuration(500);


            ObjectAnimator rotateCompass = ObjectAnimator.ofFloat(ivCompass, "rotation",
                    0f,360f);
            rotateCompass.setDuration(500);

            // Each direction button's tag must be a string holding an integer; any other tag makes
            // parseInt throw NumberFormatException. The result is fixed now, so later changes to
            // the flags do not affect this answer.
            boolean isRight=sun.sunIsRightToUserLoc(userIsBeforeTheSun,userIsAbove
                    ,Integer.parseInt((String) v.getTag()));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRight",isRight);
            DoneFragment doneFragment = new DoneFragment();
            doneFragment.setArguments(bundle);

            AnimatorSet animatorSet = new AnimatorSet();
            // All three animators start together and share the 500 ms duration, so the set ends
            // when they all do.
            animatorSet.play(scaleShipX)
                    .with(scaleShipY)
                    .with(rotateCompass);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // On API 26 and later the platform calls this two-argument form. It does not
                    // delegate to the one-argument form below, so each end runs done here once.
                    done(doneFragment);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Called on platforms below API 26, where the two-argument form does not
                    // exist.
                    done(doneFragment);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation still leads to the result screen.
                    done(doneFragment);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    };


    /**
     * Tag "101" selects above and "102" selects below. Any other tag returns at once, leaving the
     * blur and the pulse in place.
     */
    View.OnClickListener aboveBelow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((String) v.getTag()) {
                case "101":
                    userIsAbove();
                    break;
                case "102":
                    userIsBelow();
                    break;
                default:
                    return;
            }
            // The same closing steps as in dropPinZoomIn: hide the blur, stop the pulse and
            // animate back to normal size.
            blurLayout.setVisibility(View.GONE);
            scaleAbove.end();
            // A fresh non-repeating animator from the current scale to 1.0 over 800 ms. Once it
            // has been replaced, the pulse cannot be started again.
            scaleAbove = ObjectAnimator.ofPropertyValuesHolder(aboveBelowLayout,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f));
            scaleAbove.setDuration(800);
            scaleAbove.start();


        }
    };
    /**
     * Needs mGoogleMap and sunPoint, which is why it is only called from onMapReady or from the
     * listener attached there. The name goes to an index through byNameCountries, then to a code
     * through countries, then to a position through countriesLatLng. Callers pass names taken from
     * countriesByFullName, so the search finds a key.
     */
    private void dropPinZoomIn(String countryName){
        Set keys =getKeysByValue(byNameCountries,countryName);
        // Takes the first key of the set. With two countries sharing a localized name, HashSet
        // order decides which one is used.
        String countryCode = countries.get(keys.toArray()[0]) ;
        System.out.println(countriesLatLng.get(countryCode)+" "+countryName+" "+ countryCode);
       // Zoom level 1 shows nearly the whole world, so the pin and the sun marker can both be in
       // view.
       mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(countriesLatLng.get(countryCode),1));
        addMarker(countriesLatLng.get(countryCode));
        // Equal latitudes count as above. With the sun at 23.0, Israel at 31.46 is above it and
        // Australia at -25.73 is below it.
        if (sunPoint.latitude>countriesLatLng.get(countryCode).latitude) {
            userIsBelow();
        } else {
            userIsAbove();
        }
        blurLayout.setVisibility(View.GONE);

        scaleAbove.end();

        scaleAbove = ObjectAnimator.ofPropertyValuesHolder(aboveBelowLayout,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f));
        scaleAbove.setDuration(800);
        scaleAbove.start();


    }
    /**
     * Only themes 0 and 1 set anything. Any other value leaves sunImage at 0 and keeps the
     * layout's ship image.
     */
    private void checkTheme() {
        switch (theme)
        {
            case 0:
            {
                sunImage=R.drawable.ic_sun;
                ivShip.setImageResource(R.drawable.regular_compass);
                break;
            }
            case 1:
            {
                sunImage=R.drawable.regular_small_sun;
                ivShip.setImageResource(R.drawable.ship);
                break;
            }


        }
    }

    /**
     * Replaces the container with the result fragment and adds it to the back stack, so Back
     * returns to this screen. The same enter and exit animations are used for both the forward
     * change and the pop.
     */
    private void done(DoneFragment doneFragment) {
        MainActivity.showAd();
        Handler handler = new Handler(getContext().getMainLooper());
        // If commit throws IllegalStateException, the same replacement is committed with
        // commitAllowingStateLoss, which does not throw once state has been saved.
        try {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_right)
                    .replace(R.id.container, doneFragment).addToBackStack(null).commit();
        } catch (IllegalStateException e) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_right)
                    .replace(R.id.container, doneFragment).addToBackStack(null).commitAllowingStateLoss();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });


    }


    /**
     * userIsBelow and userIsAbove keep the toggle exclusive. Whichever side is chosen gets the
     * checked background and white text, and the other gets the unchecked background and black
     * text.
     */
    private void userIsBelow() {

            btnBelow.setBackgroundResource(R.drawable.right_round_cheacked);
            btnBelow.setTextColor(Color.WHITE);
            btnAbove.setBackgroundResource(R.drawable.left_round_not_cheacked);
            btnAbove.setTextColor(Color.BLACK);
            userIsAbove = false;

    }

    private void userIsAbove() {

            btnAbove.setBackgroundResource(R.drawable.left_round_cheacked);
            btnAbove.setTextColor(Color.WHITE);
            btnBelow.setBackgroundResource(R.drawable.right_round_not_cheacked);
            btnBelow.setTextColor(Color.BLACK);
            userIsAbove = true;

    }

    private void back() {
        ivBackCompass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the activity's back stack, which returns to the screen that added this one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initializes the Maps library before BitmapDescriptorFactory is used below.
        MapsInitializer.initialize(getContext());
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Computed first because makeLine, the sun marker and any dropPinZoomIn call below all
        // read sunPoint.
        sunPoint = sun.sunLatLong(hour, min, day,month);
        makeLine(sunPoint);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(sunPoint.latitude, sunPoint.longitude));

        // The cast requires sunImage to be a bitmap resource; a drawable of another kind would
        // throw ClassCastException. The icon is scaled to 60 by 60 pixels and anchored at its
        // centre, so the sun sits exactly on sunPoint.
        Bitmap sunMarker = ((BitmapDrawable) getResources().getDrawable(sunImage)).getBitmap();
        sunMarker = Bitmap.createScaledBitmap(sunMarker, 60, 60, false);
        BitmapDescriptor sunMarkerIcon = BitmapDescriptorFactory.fromBitmap(sunMarker);
        options.icon(sunMarkerIcon);
        options.anchor(0.5f, 0.5f);
        // Centres on the sun at zoom 3. A restored country then moves the camera again, to that
        // country at zoom 1.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sunPoint, 3));
        mGoogleMap.addMarker(options);
        // Absent on first run, giving null, and then no pin is dropped.
        String countryInPref = sharedPref.getString("country", null);

        if (countryInPref != null && countriesByFullName.contains(countryInPref)) {
          dropPinZoomIn(countryInPref);
            spCountry.setSelected(false);
            // The preference holds the localized display name, not the code. It is found in the
            // list only while names in the same language are in use; a name saved in another
            // language is treated as no saved country.
            spCountry.setSelection(countriesByFullName.indexOf(countryInPref),true);
        // Attached after setSelection, so restoring the saved country is not treated as a new
        // choice and the save dialog does not come back.
        spCountry.setOnItemSelectedListener(onItemSelectedListener);}
        else {
            spCountry.setOnItemSelectedListener(onItemSelectedListener);

        }






    }
    @Override
    public void onDestroyView() {
        // Pauses and destroys the map before super.onDestroyView, matching the onCreate and
        // onResume in start, so the MapView is torn down together with this view.
        mapView.onPause();
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Places 20-pixel markers every 5 degrees along the sun's latitude. For a longitude of 30.4,
     * the int cast truncates 35.4 to 35 and 25.4 to 25. The first loop then covers 35, 40 … 175
     * and the second covers 25, 20 … -175. One more marker sits under the sun itself.
     */
    private void makeLine(LatLng sunPoint){
        MarkerOptions line;
        // The bounds are strict, so no marker is put at longitude 180 or -180.
        for (int i = (int)(sunPoint.longitude+5); i < 180; i=i+5) {
            line = new MarkerOptions();
            line.position(new LatLng(sunPoint.latitude,i));
            // Each marker decodes and scales its own 20 by 20 bitmap from the line drawable, which
            // must be a bitmap resource for the cast to work.
            Bitmap lineMarker = ((BitmapDrawable) getResources().getDrawable(R.drawable.line)).getBitmap();
            lineMarker = Bitmap.createScaledBitmap(lineMarker,20,20, false);
            BitmapDescriptor lineMarkerIcon = BitmapDescriptorFactory.fromBitmap(lineMarker);
            line.icon(lineMarkerIcon);
            line.anchor(0.5f,0.5f);
            mGoogleMap.addMarker(line);
        }
        for (int i = (int)(sunPoint.longitude-5); i > -180; i=i-5) {
            line = new MarkerOptions();
            line.position(new LatLng(sunPoint.latitude,i));
            Bitmap lineMarker = ((BitmapDrawable) getResources().getDrawable(R.drawable.line)).getBitmap();
            lineMarker = Bitmap.createScaledBitmap(lineMarker,20,20, false);
            BitmapDescriptor lineMarkerIcon = BitmapDescriptorFactory.fromBitmap(lineMarker);
            line.icon(lineMarkerIcon);
            line.anchor(0.5f,0.5f);
            mGoogleMap.addMarker(line);
        }
        // The loops start 5 degrees away on each side, so this marker fills the gap at the sun's
        // own longitude.
        line = new MarkerOptions();
        line.position(new LatLng(sunPoint.latitude,sunPoint.longitude));
        Bitmap lineMarker = ((BitmapDrawable) getResources().getDrawable(R.drawable.line)).getBitmap();
        lineMarker = Bitmap.createScaledBitmap(lineMarker,20,20, false);
        BitmapDescriptor lineMarkerIcon = BitmapDescriptorFactory.fromBitmap(lineMarker);
        line.icon(lineMarkerIcon);
        line.anchor(0.5f,0.5f);
        mGoogleMap.addMarker(line);

    }

    /**
     * Only one start marker is kept on the map: any earlier one is removed before the new one is
     * added. The icon is scaled to 30 by 40 pixels and keeps the default anchor at its bottom
     * centre, so the tip points at latLng.
     */
    private void addMarker(LatLng latLng) {

        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        if (startMarker != null) {
            startMarker.remove();
        }
        // The local Bitmap named startMarker hides the field of the same name, which is why the
        // field is assigned through this. below.
        Bitmap startMarker = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_start_marker)).getBitmap();
        startMarker = Bitmap.createScaledBitmap(startMarker, 30, 40, false);
        BitmapDescriptor startMarkerIcon = BitmapDescriptorFactory.fromBitmap(startMarker);
        options.icon(startMarkerIcon);
        this.startMarker = mGoogleMap.addMarker(options);
    }
       /**
        * On API 24 and later every matching key is returned, and no match gives an empty set. On
        * older platforms only the first match is returned, and no match gives null.
        */
       private <K, V> Set<K> getKeysByValue(Map<K, V> map, V value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return map.entrySet()
                        .stream()
                        .filter(entry -> Objects.equals(entry.getValue(), value))
                        .map(Map.Entry::getKey)
                        .collect(Collectors.toSet());
            } else {
                // Older method
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    if (Objects.equals(value, entry.getValue())) {
                        Set<K> keys = new HashSet<K>();
                        keys.add(entry.getKey());
                        return keys;
                    }
                }
            }
            // Reached only below API 24, and only when no entry matched.
            return null;
        }
    /**
     * Returns a LinkedHashMap under the HashMap type, so values() iterates in sorted order, which
     * the caller relies on. A null value would make compareTo throw NullPointerException.
     */
    public static HashMap<Integer, String> sortByValue(HashMap<Integer, String> countries) {
        // Create a list from elements of HashMap
        List<Map.Entry<Integer, String>> list =
                new LinkedList<Map.Entry<Integer, String>>(countries.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator<Map.Entry<Integer, String>>() {
            public int compare(Map.Entry<Integer, String> o1,
                               Map.Entry<Integer, String> o2) {
                // Collections.sort is stable, so entries with equal names keep the order in which
                // the input HashMap iterated them.
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // put data from sorted list to an insertion-ordered map
        HashMap<Integer, String> temp = new LinkedHashMap<Integer, String>();
        // Inserting in list order fixes the iteration order of the returned map.
        for (Map.Entry<Integer, String> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }
}
