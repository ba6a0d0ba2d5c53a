/*
 * Shows a vertical list of ten Gayatri mantras, each row with an image and title, built from five
 * parallel lists filled in onCreate and handed to the inner MainAdapter. Tapping a row asks
 * AdMobLoadAds to show an interstitial, and only inside its callback does the code start
 * Play_Mnatra_Activity with that row's image, sound, title, short text and long text as extras.
 * The custom action bar gets its title set by hand, and its up arrow acts as Back. A banner is
 * requested into the adBanner container each time the activity resumes.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Parallel lists in which index i of every list describes the same mantra, so entries must be
     * added in the same order and the lists kept the same length; the adapter takes its item count
     * from Image alone, so a shorter list would throw IndexOutOfBoundsException on bind or tap.
     */
    public ArrayList<String> Title, Short_Dec, Long_Dec;
    public ArrayList<Integer> Image;
    public ArrayList<Integer> MP3;
    public Typeface fontText;
    public RecyclerView rvMantra;
    public CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // DISPLAY_SHOW_CUSTOM alone hides the default title, which is why the custom view's
        // tvTitle is filled from app_name below; every getSupportActionBar call here assumes the
        // theme supplies an action bar, since it returns null otherwise.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView tvTitle = getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        String title = getResources().getString(R.string.app_name);
        tvTitle.setText(title);
        // Turns on the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // createFromAsset throws if Pacifico.ttf is missing from assets, which would stop
        // onCreate.
        fontText = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");
        coordinatorLayout = findViewById(R.id.coordinatorLayout); //Setting up CoordinatorLayout
        Title = new ArrayList<String>();
        Image = new ArrayList<Integer>();
        MP3 = new ArrayList<Integer>();
        Short_Dec = new ArrayList<String>();
        Long_Dec = new ArrayList<String>();
        // The order of these titles fixes the row order on screen and the index used by every
        // other list.
        Title.add("Brahma Gayatri Mantra");
        Title.add("Saraswati Gayatri Mantra");
        Title.add("Sai Gayatri Mantra");
        Title.add("Hanuman Gayatri Mantra");
        Title.add("Shiv Gayatri Mantra");
        Title.add("Ganesh Gayatri Mantra");
        Title.add("Lakshmi Gayatri Mantra");
        Title.add("Rama Gayatri Mantra");
        Title.add("Vishnu Gayatri Mantra");
        Title.add("Gayatri Mantra");

        // Text of each mantra, indexed like Title: entry 0 is the Brahma mantra, entry 9 the
        // Gayatri mantra.
        Short_Dec.add("ॐ चतुर्मुखाय विद्महे हंसारूढाय धीमहि तन्नो ब्रह्मा प्रचोदयात्");
        Short_Dec.add("ॐ सरस्वत्यै विद्महे, ब्रह्मपुत्रियै धीमहि। " +
                "तन्नो देवी प्रचोदयात।");
        Short_Dec.add("Om Saayeeshvaraaya Vidhmahe " +
                "Sathya Dhevaaya Dheemahi " +
                "Thannassarvah Prachodayaath");
        Short_Dec.add("ॐ आञ्जनेयाय विद्महे वायुपुत्राय धीमहि। " +
                "तन्नो हनुमत् प्रचोदयात्॥");
        Short_Dec.add("ॐ तत्पुरुषाय विद्महे महादेवाय धीमहि " +
                "तन्नो रुद्रः प्रचोदयात्॥");
        Short_Dec.add("ॐ एकदन्ताय विद्धमहे, वक्रतुण्डाय धीमहि, तन्नो दन्ति प्रचोदयात्॥");
        Short_Dec.add("ॐ श्री महालक्ष्म्यै च विद्महे " +
                "विष्णु पत्न्यै च धीमहि तन्नो लक्ष्मी प्रचोदयात् ॐ॥");
        Short_Dec.add("ॐ दाशरथये विद्महे सीतावल्लभाय धीमहि, तन्नो राम प्रचोदयात्॥");
        Short_Dec.add("ॐ श्री विष्णवे च विद्महे वासुदेवाय धीमहि। " +
                "तन्नो विष्णुः प्रचोदयात्॥");
        Short_Dec.add("ॐ भूर्भुवः स्वः " +
                "तत्सवितुर्वरेण्यं " +
                "भर्गो देवस्यः धीमहि " +
                "धियो यो नः प्रचोदयात्॥");

        // Longer description per mantra, sent to the play screen under the "long" extra.
        Long_Dec.add("Chanting of the Brahma Gayatri mantra gives the blessing of Lord Brahma. " +
                "Brahma Gayatri is for those who seek knowledge, know the real essence behind things, " +
                "become creative, increase productivity and become active mentally. " +
                "Brahma Gayatri is for Lord Brahma, the creator. Brahma is father of all creation and hence by knowing Him we gain all knowledge and the essence of knowledge itself. " +
                "Brahma is the grandfather of Manu, the first man on earth.");

        Long_Dec.add("");

        Long_Dec.add("Benefit (s) : This is the Gayathri mantra of Shirdi Sai Baba.\n" +
                "\n" +
                "Best Time to Chant : Thursdays\n" +
                "\n" +
                "Number of Times to Chant : 11, 33, 108, or 1008 times");

        Long_Dec.add("I refuge to Hanuman, the messenger of Lord Rama, who is swift as the mind and fast as the wind. " +
                "Who has controlled His sense organs and is the most intellegent among the intelligent ones, " +
                "who is the son of Vayu and the chief of the monkey tribe.");

        Long_Dec.add("Om. Let me meditate on the great Purusha, Oh, greatest God, give me higher intellect, " +
                "and let God Rudra illuminate my mind.");

        Long_Dec.add("We pray to the one with the single-tusked elephant tooth who is omnipresent. " +
                "We meditate upon and pray for greater intellect to the Lord with the curved, elephant-shaped trunk. " +
                "We bow before the one with the single-tusked elephant tooth to illuminate our minds with wisdom.");

        Long_Dec.add("Lakshmi Gayatri Mantra is one of the famous Mantras of Goddess Lakshmi.");

        Long_Dec.add("Rama Gayatri Mantra is one of the most popular Mantras of Lord Rama. " +
                "In deity worship, most Gods and Goddesses are praised with their own Gayatri Mantra. " +
                "Lord Rama Gayatri Mantra is a variation of the most popular Gayatri Mantra.\n\n" +
                "Om, let me meditate on the son of Dasharatha (Who has ten chariots), Oh, consort of Sita, give me higher intellect, " +
                "and let Lord Rama illuminate my mind.");

        Long_Dec.add("Vishnu Gayatri Mantra is one of the most popular Mantras of Lord Vishnu. " +
                "In deity worship, most Gods and Goddesses are praised with their own Gayatri Mantra. " +
                "Lord Vishnu Gayatri Mantra is a variation of the most popular Gayatri Mantra.");

        Long_Dec.add("Becoming radiant Divine light is the greatest benefit, but if that’s not enough for you, or you think it’s too far away, along the path to Divinity there are many other benefits that you can enjoy sooner.\n" +
                "\n" +
                "1.Removes obstacles from your life\n" +
                "2.Protects you from danger\n" +
                "3.Brightens you mind\n" +
                "4.Dispels ignorance\n" +
                "5.Improves communication abilities\n" +
                "6.Opens your psychic vision\n" +
                "7.Brings direct knowledge of the eternal truths");

        // Drawable ids for row thumbnails and for the play screen's "backgroundImage" extra; the
        // size of this list (10) is the adapter's item count.
        Image.add(R.drawable.a1);
        Image.add(R.drawable.a2);
        Image.add(R.drawable.a3);
        Image.add(R.drawable.a4);
        Image.add(R.drawable.a5);
        Image.add(R.drawable.a6);
        Image.add(R.drawable.a7);
        Image.add(R.drawable.a8);
        Image.add(R.drawable.a9);
        Image.add(R.drawable.a10);

        // Raw audio resource ids, passed as the "sounds" extra, so all1 plays for row 0 and all10
        // for row 9.
        MP3.add(R.raw.all1);
        MP3.add(R.raw.all2);
        MP3.add(R.raw.all3);
        MP3.add(R.raw.all4);
        MP3.add(R.raw.all5);
        MP3.add(R.raw.all6);
        MP3.add(R.raw.all7);
        MP3.add(R.raw.all8);
        MP3.add(R.raw.all9);
        MP3.add(R.raw.all10);

        rvMantra = findViewById(R.id.rvMantra);

        // Vertical, not reversed, so index 0 appears at the top.
        rvMantra.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        // The adapter stores these same list objects rather than copies; changing a list later
        // would also need an adapter notify call to redraw.
        rvMantra.setAdapter(new MainAdapter(getApplicationContext(), Title, Image, MP3, Short_Dec, Long_Dec));
    }

    /**
     * Handles the up arrow enabled in onCreate by running the normal back behaviour; any other
     * item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate requests a banner again each time the
        // activity returns to the foreground.
        showBannerAds();

    }

    public void showBannerAds() {
        final LinearLayout linearLayout = findViewById(R.id.adBanner);
        AdMobLoadAds.getInstance().loadBanner(MainActivity.this, linearLayout);
    }

    /**
     * Declared as an inner class so its listeners can call MainActivity's startActivity,
     * getApplicationContext and MainActivity.this directly.
     */
    public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<String> title;
        public ArrayList<Integer> image;
        public ArrayList<Integer> mp3;
        public ArrayList<String> shortDec;
        public ArrayList<String> longDec;

        public MainAdapter(Context context, ArrayList<String> title, ArrayList<Integer> image, ArrayList<Integer> mp3, ArrayList<String> shortDec, ArrayList<String> longDec) {
            this.context = context;
            this.title = title;
            this.image = image;
            this.mp3 = mp3;
            this.shortDec = shortDec;
            this.longDec = longDec;
        }

        @Override
        public int getItemCount() {
            // For example, with ten drawables added in onCreate this returns 10.
            return image.size();
        }

        /**
         * The listener captures the bind-time position; the shown code never changes the lists
         * after the adapter is set, so that index still matches the row when it is tapped.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates SampleViewHolder.
            SampleViewHolder sampleViewHolder = (SampleViewHolder) holder;
            // Glide loads the drawable by resource id, shows ic_launcher until it is ready and
            // center-crops it to the ImageView.
            Glide.with(context).load(image.get(position)).placeholder(R.drawable.ic_launcher).apply(new RequestOptions().centerCrop()).into(sampleViewHolder.imageView);
            sampleViewHolder.titleView.setText(title.get(position));
            sampleViewHolder.rootView.setTag(position);
            sampleViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation sits inside callbackCall, so the play screen opens only when
                    // AdMobLoadAds invokes the callback; if it never does, the tap has no visible
                    // effect.
                    AdMobLoadAds.getInstance().showInterstitialAds(MainActivity.this, new AdMobLoadAds.MyCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(getApplicationContext(), Play_Mnatra_Activity.class);
                            // The extra keys must match what Play_Mnatra_Activity reads; tapping
                            // the fourth row (position 3) sends a4, all4, "Hanuman Gayatri Mantra"
                            // and its two texts.
                            intent.putExtra("backgroundImage", image.get(position));
                            intent.putExtra("sounds", mp3.get(position));
                            intent.putExtra("title", title.get(position));
                            intent.putExtra("short", shortDec.get(position));
                            intent.putExtra("long", longDec.get(position));
                            // startActivity here is the activity's own method, so the
                            // application-context Intent needs no new-task flag.
                            startActivity(intent);
                        }
                    });


                }
            });
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // The parent is passed so the row's layout params resolve, but attachToRoot is false
            // because RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.recycler_row, viewGroup, false);
            return new SampleViewHolder(view);
        }

        /**
         * Looks up the row's three views once per holder, so binding reuses them instead of
         * searching the view tree again.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rootView;
            public ImageView imageView;
            public TextView titleView;

            public SampleViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.rootView);
                imageView = itemView.findViewById(R.id.imageView);
                titleView = itemView.findViewById(R.id.title);
            }
        }
    }
}
