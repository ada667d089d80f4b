/*
 * Shows a cropped picture of a captured card, reads its text on the device and sorts each line of
 * text into contact fields shown as a list. The picture and its corners come from SourceManager;
 * onCreate calls crop, which hands the bitmap to readText. Only after checkModelDependencies
 * passes does the recognizer run, and its success listener starts ParseData. ParseData classifies
 * lines on a background thread and then, on the main thread, fills the shared details map that
 * showList wraps in a CardList adapter.
 */
package com.cyralia.connected.reader.show;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.cyralia.connected.R;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.reader.processor.PaperProcessor;
import com.cyralia.connected.reader.utils.Corners;
import com.cyralia.connected.reader.utils.SourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import timber.log.Timber;

public class VDisplayActivity extends AppCompatActivity {

    private TextView textView;
    private RecyclerView recyclerView;
    private String detectedText = "";
    private ImageView cropPreview;
    /**
     * Both fields are read from SourceManager when the activity object is constructed, before
     * onCreate, so SourceManager must already hold them when the activity starts.
     */
    private Mat picture = SourceManager.Companion.getPic();
    private Corners corners = SourceManager.Companion.getCorners();
    private LinkedHashMap<String, String> details;
    private AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdisplay);
        appDatabase = AppDatabase.getInstance(this);
        cropPreview = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        recyclerView = findViewById(R.id.recyclerView);
        // Any exception from cropping or starting recognition only shows a toast, leaving the
        // preview, the text view and the list empty.
        try {
            crop();
        } catch (Exception e) {
            Toast.makeText(this, "Corners didnt detected try Again", Toast.LENGTH_SHORT).show();
        }
    }

    private void crop(){
        Bitmap picBit;
         // A bitmap already held by SourceManager is used as it is; only without one is the stored
         // Mat cropped to the corner points and converted.
         if(SourceManager.Companion.getBitmap()==null) {
             Mat cropped = new PaperProcessor().cropPicture(this.picture, getCorners(corners));
             // The bitmap takes the cropped Mat's exact width and height, since Utils.matToBitmap
             // needs both sizes to match.
             picBit = Bitmap.createBitmap(cropped.width(), cropped.height(), Bitmap.Config.ARGB_8888);
             Utils.matToBitmap(cropped, picBit);
         }else {
             picBit = SourceManager.Companion.getBitmap();
         }
        cropPreview.setImageBitmap(picBit);
        // The same bitmap that is previewed is what the recognizer reads.
        readText(FirebaseVisionImage.fromBitmap(picBit));
    }

    /**
     * Gives the list of corner points that PaperProcessor.cropPicture takes.
     */
    private List<Point> getCorners(Corners corners) {
        return corners.getCorners();
    }

    /**
     * Check to see if the OCR dependencies are operable on the device. If they are not,
     * a toast is shown, mentioning low storage when the device reports it.
     * @return true if the text recognizer is operational, and false otherwise.
     */
    private boolean checkModelDependencies(){
        // A new recognizer is built on every call only to query whether it is operational, and
        // released at once.
        TextRecognizer detector = new TextRecognizer.Builder(this).build();
        boolean isOperational = detector.isOperational();
        detector.release();
        if (!isOperational) {
            // A null receiver makes registerReceiver return the current sticky broadcast for this
            // action, so a non-null result means the device is reporting low storage now.
            boolean hasLowStorage = registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null;
            String messageText = "Detector dependencies are not yet available for download.";
            messageText += "\nProblems detected:";
            if (hasLowStorage) {
                messageText += "\nLow Storage";
            }
            Toast.makeText(this,messageText,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Runs the on-device FirebaseVisionTextRecognizer on the image, joins the text of
     * all blocks line by line and parses the result into card details.
     * On failure the error message is shown in the textView.
     */
    private void readText(FirebaseVisionImage images) {
        // The recognizer is fetched before the dependency check; if the check fails, no image is
        // processed and no listener is attached.
        FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        if(checkModelDependencies()){
            detector.processImage(images)
                    .addOnSuccessListener(
                            new OnSuccessListener<FirebaseVisionText>() {
                                @Override
                                public void onSuccess(FirebaseVisionText texts) {
                                    // Each block's text is followed by a newline, so blocks "A"
                                    // and "B" give "A\nB\n".
                                    String text = "";
                                    for (FirebaseVisionText.TextBlock block : texts.getTextBlocks()) {
                                        String blockText = block.getText();
                                        text+=blockText+ "\n";
                                        detectedText+=blockText+ "\n";
                                    }
                                    System.out.print(text);
                                    // This assignment replaces what the loop appended to
                                    // detectedText, so the field ends up holding exactly this
                                    // result's text.
                                    detectedText = text;
                                    Log.i("Detected Text",detectedText);
                                    // The text goes in through the constructor; execute gets no
                                    // arguments and doInBackground ignores its parameter.
                                    new ParseData(detectedText).execute();
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Only FirebaseMLException gets a toast, but every failure's
                                    // message is written to textView.
                                    if (e instanceof FirebaseMLException) {
                                        Toast.makeText(VDisplayActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                    System.out.print(e);
                                    textView.setText(e.getMessage());
                                }
                            });
        }
    }

    /**
     * Blank or whitespace-only values are skipped, so only fields with content become rows; the
     * LinkedHashMap keeps rows in the order insert is called.
     */
    private void insert(LinkedHashMap<String, String> details, String key, String value) {
        if(value.trim().length() > 0)
        details.put(key, value);
    }

    /**
     * Puts each OCR line into at most one field, checked in this order: phone number, then email
     * or website, then address or designation. Lines that match none are dropped. Fields are
     * written only in doInBackground and read in onPostExecute.
     */
    private class ParseData extends AsyncTask<String, Void, String> {

        String name = "";
        String company = "";
        String designation = "";
        String address = "";
        String email = "";
        String contactNumber = "";
        String website = "";

        private String[] sentences;
        /**
         * Matches a run of eight or more digits.
         */
        private String mobileRegex = "[0-9]{8,}";
        /**
         * Compared by exact equality with single lowercased words, so a word with extra
         * punctuation, such as "road.", does not match.
         */
        private ArrayList<String> addressList = ArrayUtils.toArrayList (
                new String[]{"opp.", "opp", "college", "church", "zone", "mall", "shop", "near", "behind", "east","west", "road","zipcode","street", "lane","building","apartment", "society", "chsl", "highway", "industries", "industrial","eastern", "western", "northern","southern", "sector", "(e)", "(w)",  "off.", "off", "chawl", "bldg", "apt", "tower","mansion", "chowk", "galli", "wing","petrol pump"
                });
        private ArrayList<String> designationList = ArrayUtils.toArrayList (
                new String[]{"account", "accountant", "accounts", "director", "coordinator", "technician", "actuary","analyst", "assistant", "clerk", "secretary", "receptionist", "services", "administrator",
                      "administrative", "supervisor", "attorney", "trainer", "auditor", "librarian", "associate", "president",
                        "manager", "operator", "inspector", "barista", "server", "aide", "catering", "sales", "programmer",
                        "team", "leader", "vertical", "specialist", "producer", "executive", "foreman", "senior", "junior",
                        "controller", "instructor", "educator", "clinician", "attendant", "superintendent", "lieutenant",
                        "captain", "head", "lead", "representative", "coach", "engineer", "engineering","architect", "worker",
                        "technical", "machinist", "payroll", "intern", "recruiter", "dietitian",  "scientist", "officer",
                        "systems", "registrar", "developer", "software","chairman", "ceo", "cto","cfo", "it","operations",
                        "agent"});

        /**
         * Compared with the one extension pulled out of a line in doInBackground, dot included.
         */
        private ArrayList<String> domainList = ArrayUtils.toArrayList (
                new String[]{".aaa", ".abb", ".abc", ".ac", ".aco", ".ad", ".ads", ".ae", ".aeg", ".af", ".afl", ".ag",
                        ".ai", ".aig", ".al", ".am", ".anz", ".ao", ".aol", ".app", ".aq", ".ar", ".art", ".as", ".at",
                        ".au", ".aw", ".aws", ".ax", ".axa", ".az", ".ba", ".bar", ".bb", ".bbc", ".bbt", ".bcg", ".bcn",
                        ".bd", ".be", ".bet", ".bf", ".bg", ".bh", ".bi", ".bid", ".bio", ".biz", ".bj", ".bm", ".bms",
                        ".bmw", ".bn", ".bnl", ".bo", ".bom", ".boo", ".bot", ".box", ".br", ".bs", ".bt", ".buy", ".bv",
                        ".bw", ".by", ".bz", ".bzh", ".ca", ".cab", ".cal", ".cam", ".car", ".cat", ".cba", ".cbn", ".cbs",
                        ".cc", ".cd", ".ceb", ".ceo", ".cf", ".cfa", ".cfd",  ".cg", ".ch", ".ci", ".ck", ".cl", ".cm",
                        ".cn", ".co", ".com", ".cr", ".crs", ".csc", ".cu", ".cv", ".cw", ".cx", ".cy", ".cz", ".dad", ".day",
                        ".dds", ".de", ".dev", ".dhl", ".diy", ".dj", ".dk", ".dm", ".dnp", ".do", ".dog", ".dot", ".dtv",
                        ".dvr", ".dz", ".eat", ".ec", ".eco", ".edu", ".ee", ".eg", ".er", ".es", ".esq", ".et", ".eu",
                        ".eus", ".fan", ".fi", ".fit", ".fj", ".fk", ".fly", ".fm", ".fo", ".foo", ".fox", ".fr", ".frl",
                        ".ftr", ".fun", ".fyi", ".ga", ".gal", ".gap", ".gb", ".gd", ".gdn",  ".ge", ".gea", ".gf", ".gg",
                        ".gh", ".gi", ".gl", ".gle", ".gm", ".gmo", ".gmx", ".gn", ".goo", ".gop", ".got", ".gov", ".gp",
                        ".gq", ".gr", ".gs", ".gt", ".gu", ".gw", ".gy", ".hbo", ".hiv", ".hk", ".hkt", ".hm", ".hn", ".hot",
                        ".how", ".hr", ".ht", ".hu", ".ibm", ".ice", ".icu", ".id", ".ie", ".ifm", ".il", ".im", ".in", ".ing",
                        ".ink", ".int", ".io", ".iq", ".ir", ".is", ".ist", ".it", ".itv", ".iwc", ".jcb", ".jcp", ".je",
                        ".jio", ".jlc", ".jll", ".jm", ".jmp", ".jnj", ".jo", ".jot", ".joy", ".jp", ".ke", ".kfh", ".kg",
                        ".kh", ".ki", ".kia", ".kim", ".km", ".kn", ".kp", ".kpn", ".kr", ".krd", ".kw", ".ky", ".kz", ".la",
                        ".lat", ".law", ".lb", ".lc", ".lds", ".li", ".lk", ".llc", ".lol", ".lpl", ".lr", ".ls", ".lt",
                        ".ltd", ".lu", ".lv", ".ly", ".ma", ".man", ".map", ".mba", ".mc", ".md", ".me", ".med", ".men",
                        ".meo", ".mg", ".mh", ".mil", ".mit", ".mk", ".ml", ".mlb", ".mls", ".mm", ".mma", ".mn",
                        ".mo", ".moe", ".moi", ".mom", ".mov", ".mp", ".mq", ".mr", ".ms", ".msd", ".mt", ".mtn", ".mtr",
                        ".mu", ".mv", ".mw", ".mx", ".my", ".mz", ".na", ".nab", ".nba", ".nc", ".ne", ".nec", ".net", ".new",
                        ".nf", ".nfl", ".ng", ".ngo", ".nhk", ".ni", ".nl", ".no", ".now", ".np", ".nr", ".nra", ".nrw",
                        ".ntt", ".nu", ".nyc", ".nz", ".obi", ".off", ".om", ".one", ".ong", ".onl", ".ooo", ".org",
                        ".ott", ".ovh", ".pa", ".pay", ".pe", ".pet", ".pf", ".pg", ".ph", ".phd", ".pid", ".pin", ".pk",
                        ".pl", ".pm", ".pn", ".pnc", ".pr", ".pro", ".pru", ".ps", ".pt", ".pub", ".pw", ".pwc", ".py",
                        ".qa", ".qvc", ".re", ".red", ".ren", ".ril", ".rio", ".rip", ".ro", ".rs", ".ru", ".run", ".rw",
                        ".rwe", ".sa", ".sap", ".sas", ".sb", ".sbi", ".sbs", ".sc", ".sca", ".scb", ".sd", ".se", ".ses",
                        ".sew", ".sex", ".sfr", ".sg", ".sh", ".si", ".sj", ".sk", ".ski", ".sky", ".sl", ".sm", ".sn", ".so",
                        ".soy", ".sr", ".srl", ".srt", ".st", ".stc", ".su", ".sv", ".sx", ".sy", ".sz", ".tab", ".tax", ".tc",
                        ".tci", ".td", ".tdk", ".tel", ".tf", ".tg", ".th", ".thd", ".tj", ".tjx", ".tk", ".tl", ".tm", ".tn",
                        ".to", ".top", ".tr", ".trv", ".tt", ".tui", ".tv", ".tvs", ".tw", ".tz", ".ua", ".ubs", ".ug", ".uk",
                        ".uno", ".uol", ".ups", ".us", ".uy", ".uz", ".va", ".vc", ".ve", ".vet", ".vg", ".vi", ".vig", ".vin",
                        ".vip", ".vn", ".vu", ".wed", ".wf", ".win", ".wme", ".wow", ".ws", ".wtc", ".wtf", ".xin"});

        public ParseData(String data){
            // String.split drops trailing empty strings, so the final newline adds no empty line;
            // empty input still gives one empty sentence.
            sentences = data.split("\n");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh map replaces the activity's details field on the main thread before
            // background work starts.
            details = new LinkedHashMap<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            for (String sentence : sentences){

                // Splits on each space or comma, so ", " yields an empty word between them.
                String[] words = sentence.split("[ ,]");

                Timber.i("Sentence : %s", sentence);

                // Spaces are removed first so grouped digits count as one run: "Tel 98765 43210"
                // becomes "Tel9876543210", and deleting the ten-digit run leaves "Tel", which is
                // shorter, so the line is a contact.
                String actualLenStr = sentence.replaceAll(" ", "");

                // a run of 8 or more digits marks a phone number
                if(actualLenStr.length() > actualLenStr.replaceAll(mobileRegex,"").length()){
                    // Several matching lines for one field are joined with newlines.
                    contactNumber += (contactNumber.length() == 0 ? "" : "\n") + sentence;
                } else {
                    String extension = sentence.toLowerCase().replaceAll("(.+)(\\.[a-z]{2,3})(.*)","$2");
                    Timber.i("Domain Extension %s ",extension);

                    if(domainList.contains(extension)){

                        // Among lines with a known extension, an "@" decides email over website.
                        if(sentence.contains("@")){
                            email += (email.length() == 0 ? "" : "\n") + sentence;
                        } else {
                            website += (website.length() == 0 ? "" : "\n") + sentence;
                        }

                    } else {

                        for(String word : words){

                            word = word.trim();

                            // A comma anywhere in the line makes it an address on the first word.
                            // Otherwise the first word found in either list decides, and the
                            // address list is checked before the designation list for that word.
                            if(sentence.contains(",") || addressList.contains(word.toLowerCase())){
                                address += (address.length() == 0 ? "" : "\n") + sentence;
                                break;
                            } else if(designationList.contains(word.toLowerCase())){
                                designation += (designation.length() == 0 ? "" : "\n") + sentence;
                                break;
                            }

                        }

                    }

                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Keys are inserted in a fixed order, which becomes the order of the rows shown.
            insert(details, "Name", name);
            insert(details, "Company", company);
            insert(details, "Designation", designation);
            insert(details, "Address", address);
            insert(details, "Contact", contactNumber);
            insert(details, "Email", email);
            insert(details, "Website", website);
            // Each finished parse builds a new adapter from the details map.
            showList();
        }
    }

    private void showList() {
        CardList cardList = new CardList(details);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cardList);
    }

    public class CardList extends RecyclerView.Adapter<CardData>{

        private HashMap<String, String> cardList;
        private String[] cardKeys;

        public CardList(HashMap<String, String> cardList) {
            this.cardList = cardList;
            // Keys are copied into an array once, in the map's iteration order, which gives
            // insertion order for a LinkedHashMap; position n shows the nth key and its value.
            this.cardKeys = cardList.keySet().toArray(new String[cardList.size()]);
        }

        @NonNull
        @Override
        public CardData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_card_info, parent, false);

            return new CardData(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CardData holder, int position) {
            try {
                // An exception while binding is only logged, so that row keeps whatever text its
                // views already held.
                holder.title.setText(cardKeys[position]);
                holder.detail.setText(cardList.get(cardKeys[position]));
            } catch (Exception e){
                Timber.i(e);
            }
        }

        @Override
        public int getItemCount() {
            // The count is read from the map each time, while the key array is fixed at
            // construction.
            return cardList.size();
        }
    }

    public class CardData extends RecyclerView.ViewHolder {
        public TextView title, detail;

        /**
         * Holds the header and detail text views of one row_card_info row, which onBindViewHolder
         * fills with a key and its value.
         */
        public CardData(View view) {
            super(view);
            title = view.findViewById(R.id.txtHeader);
            detail = view.findViewById(R.id.txtDetail);
        }
    }
}
