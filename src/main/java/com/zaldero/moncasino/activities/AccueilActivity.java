/*
 * Builds the home screen fragment: an auto-scrolling carousel filled from the self-promotion list,
 * and two columns of event tiles filled from the home list, whose items alternate between the
 * columns. onCreateView stores the root view, context and inflater first, because configureSlider
 * and createVignettes both read them. The split into articles and articles2 must be done before
 * the two createVignettes calls. Tapping a tile or a carousel slide looks up its article in those
 * two lists and opens FicheEventsActivity, passing the article's fields as intent extras.
 */
package com.zaldero.moncasino.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.evenement.FicheEventsActivity;
import com.zaldero.moncasino.models.TwoRoundedCornerTransformation;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.DescriptionAnimationP;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

/** Activité ACCUEIL/HOME
 * Contient le slider qui défile automatiquement et les bandeaux infos de la page
 * */

@UseA4S
public class AccueilActivity extends Fragment implements BaseSliderView.OnSliderClickListener {

    private final String TAG = AccueilActivity.class.getSimpleName();

    public static int MAX_HOME_MOBILE_SIEGE_ACCUEIL = 2;

    private SliderLayout mDemoSlider1;

    private Context context;

    /**
     * Even-indexed items of the home list. They fill the left column (LLAccueilEvenements); tile
     * clicks find them again by index and slide clicks by id.
     */
    private ArrayList<ArticleListviewItem> articles = new ArrayList<ArticleListviewItem>();
    /**
     * Odd-indexed items of the home list, shown in the right column (LLAccueilOffres) and looked
     * up the same way as articles.
     */
    private ArrayList<ArticleListviewItem> articles2 = new ArrayList<ArticleListviewItem>();

    private LayoutInflater layoutInflater;

    private Typeface font;
    private View rootView;
    /**
     * Full home list. It stays non-null after the first onCreateView, so when the same fragment
     * instance recreates its view, the earlier split is kept and the items are not appended to
     * articles and articles2 a second time.
     */
    private ArrayList<ArticleListviewItem> articlesAll = null;

    /**
     * Upper bound of tiles per column: items at index 6 or above are skipped, so each column shows
     * at most six tiles.
     */
    private int ACCUEIL_MAX_OFFRES = 6;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_accueil, container, false);
        // The host activity serves as the context for fonts, slider views and Picasso. It must be
        // set before configureSlider runs, since the slides are built with it.
        context = getActivity();
        layoutInflater = inflater;
        mDemoSlider1 = (SliderLayout) rootView.findViewById(R.id.slider1);

        configureSlider();

        // SemiBold face for the tile titles, loaded from the app assets each time the view is
        // created.
        font = Typeface.createFromAsset(context.getAssets(), "Aileron-SemiBold.otf");

        if (articlesAll == null) {

            int i;
            articlesAll = MainLogic.getInstance().LoadHomeAccueilZaldero();

            // Example: a home list of five items gives articles = items 0, 2, 4 and articles2 =
            // items 1, 3.
            for (i = 0; i < articlesAll.size(); i++) {
                if (i % 2 == 0) {
                    articles.add(articlesAll.get(i));
                } else {
                    articles2.add(articlesAll.get(i));
                }
            }
        }

        createVignettes(true);
        createVignettes(false);

        Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
        return rootView;
    }


    /**
     * Inflates one tile per article of a column and adds it to that column's LinearLayout. left =
     * true uses articles and LLAccueilEvenements; false uses articles2 and LLAccueilOffres. An
     * empty list adds nothing.
     */
    private void createVignettes (Boolean left) {

        LinearLayout list;
        int i;

        if (left) {
            list = (LinearLayout) rootView.findViewById(R.id.LLAccueilEvenements);
        } else {
            list = (LinearLayout) rootView.findViewById(R.id.LLAccueilOffres);
        }


        int lng;

        if (left) {
            lng = articles.size();
        } else {
            lng = articles2.size();
        }

        if (lng > 0) {

            // Index of the last tile shown in the right column: 5 when the list holds six or more
            // items, otherwise size minus one. For example, 3 items give 2.
            int maxmoinsun = ACCUEIL_MAX_OFFRES - 1;

            if (lng < ACCUEIL_MAX_OFFRES) {
                maxmoinsun = lng - 1;
            }

            for (i = 0; i < lng; i++) {

                if (i < ACCUEIL_MAX_OFFRES) {

                    ArticleListviewItem articleListviewItem;
                    View vi;

                    // The left column uses the first layout for its top tile (i == 0) and the
                    // second layout below it. The right column does the reverse and uses the first
                    // layout only for its last shown tile.
                    if (left) {

                        articleListviewItem = articles.get(i);

                        if (i == 0) {
                            vi = layoutInflater.inflate(R.layout.accueil_evenementlistviewitem, null);
                        } else {
                            vi = layoutInflater.inflate(R.layout.accueil_evenementlistviewitem2, null);
                        }
                    } else {

                        articleListviewItem = articles2.get(i);

                        if (i == maxmoinsun) {
                            vi = layoutInflater.inflate(R.layout.accueil_evenementlistviewitem, null); // null mais il faut créer une vue au dessus
                        } else {
                            vi = layoutInflater.inflate(R.layout.accueil_evenementlistviewitem2, null);
                        }
                    }

                    ImageView articleImage = (ImageView) vi.findViewById(R.id.articleimage);

                    articleImage.clearColorFilter();

                    ImageView imageViewF = (ImageView) vi.findViewById(R.id.imageViewF);
                    TextView articleTitle = (TextView) vi.findViewById(R.id.articletitle);
                    TextView articleSubTitle = (TextView) vi.findViewById(R.id.articlesubtitle);
                    TextView articleNameCasino = (TextView) vi.findViewById(R.id.articleNameCasino);
                    TextView articleCategorie = (TextView) vi.findViewById(R.id.textViewCategorie);

                    LinearLayout linearLayout = (LinearLayout) vi.findViewById(R.id.linearLayoutC2);

                    String title = "";

                    // The category label is shown only for a category whose id is above 1;
                    // otherwise the label stays empty.
                    if (articleListviewItem.getMainEventCategorie() != null && articleListviewItem.getMainEventCategorie().getId() > 1) {
                        title = articleListviewItem.getMainEventCategorie().getLabel();
                    }

                    articleTitle.setTypeface(font);

                    articleTitle.setText(articleListviewItem.getTitle().toUpperCase());
                    articleCategorie.setText(title.toUpperCase());

                    // The Regular and Bold faces are created from assets again for every tile.
                    Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "Aileron-Regular.otf");

                    Typeface fontBold = Typeface.createFromAsset(context.getAssets(), "Aileron-Bold.otf");

                    articleSubTitle.setTypeface(fontRegular);
                    articleSubTitle.setText(articleListviewItem.getSubTitleCourt());

                    String casinoName = "";

                    // A positive establishment id shows that casino's name if Casino.getCasino
                    // knows it, and an empty name if not. A zero or negative id shows the national
                    // label. An establishment array with more than one entry overrides both with
                    // the participants label.
                    if (articleListviewItem.getIdetb() > 0) {
                        if (Casino.getCasino(articleListviewItem.getIdetb()) != null) {
                            casinoName = Casino.getCasino(articleListviewItem.getIdetb()).getCasinoName();
                        }
                    } else {
                        casinoName = getString(R.string.casino_nat);
                    }

                    if (articleListviewItem.getEstablishment() != null && articleListviewItem.getEstablishment().length > 1) {
                        casinoName = getString(R.string.casino_participants);
                    }

                    articleNameCasino.setTypeface(fontBold);
                    articleNameCasino.setText(casinoName);


                    if (articleListviewItem.getMainEventCategorie() != null) {
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, so category colors must be valid color strings.
                        linearLayout.setBackgroundColor(Color.parseColor(articleListviewItem.getMainEventCategorie().getColor())); // couleur de la categorie marche de l'event voulue
                    }

                    imageViewF.clearColorFilter();

                    if (articleListviewItem.getMainEventCategorie() != null) {
                        imageViewF.setColorFilter(Color.parseColor(articleListviewItem.getMainEventCategorie().getColor()), PorterDuff.Mode.MULTIPLY);
                    }


                    if (articleListviewItem.getMainEventCategorie() != null) {
                        // Looks for an arrow icon already built for this color. A negative
                        // position means none exists yet, so one is added, and the returned
                        // position indexes geticonsArrowAgenda().
                        int positionArrow = GestionGlyphes.getInstance().seekIconsArrowAgenda(articleListviewItem.getMainEventCategorie().getColor());


                        if (positionArrow < 0) {
                            positionArrow = GestionGlyphes.getInstance().addIconsArrowAgenda(articleListviewItem.getMainEventCategorie().getColor());
                        }


                        imageViewF.setImageDrawable(GestionGlyphes.getInstance().geticonsArrowAgenda()[positionArrow]);
                    }


                    Transformation transformation = new TwoRoundedCornerTransformation(context,3);

                    // Picasso loads the image through the rounded-corner transform and falls back
                    // to R.drawable.dlarticle if the load fails. With no image URL, the
                    // placeholder is padded and tinted with the category color. That color is also
                    // stored as the image's tag, so the touch listener can restore the tint after
                    // a press; a null tag means no tint is restored.
                    if (articleListviewItem.getImageUrl() != null) {
                        Picasso.with(context).load(articleListviewItem.getImageUri()).transform(transformation).error(R.drawable.dlarticle).into(articleImage);
                    } else {
                        articleImage.setPadding(5,5,5,5);

                        if (articleListviewItem.getMainEventCategorie() != null) {
                            articleImage.setColorFilter(Color.parseColor(articleListviewItem.getMainEventCategorie().getColor()));
                            articleImage.setTag(Color.parseColor(articleListviewItem.getMainEventCategorie().getColor()));
                        } else {
                            articleImage.setTag(null);
                        }
                    }

                    // Together, the id and tag identify the article when the tile is clicked: the
                    // tag picks the list (0 = articles, 1 = articles2) and the id is the index in
                    // it. For example, the third right-column tile gets id 2 and tag 1.
                    vi.setId(i); // index de l'article dans sa liste
                    if (left) {
                        vi.setTag(0);
                    } else {
                        vi.setTag(1);
                    }

                    vi.setOnClickListener(new View.OnClickListener() {

                        public void onClick (View v) {

                            ArticleListviewItem item;

                            int tag = (int) v.getTag();

                            if (tag == 0) {
                                item = articles.get(v.getId());
                            } else {
                                item = articles2.get(v.getId());
                            }

                            // aller sur la page de detail des evenements
                            Intent intent = new Intent(getActivity().getApplication(), FicheEventsActivity.class);

                            // Without a detail image, the url and uri extras are sent as empty
                            // strings rather than left out.
                            if (item.getImageUrlFicheEvent() != null) {
                                intent.putExtra("url", item.getImageUrlFicheEvent());
                                intent.putExtra("uri", item.getImageUriFicheEvent());
                            } else {
                                intent.putExtra("url", "");
                                intent.putExtra("uri", "");
                            }
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("subtitle", item.getSubTitle());
                            intent.putExtra("description", item.getDescriptionLongue());
                            intent.putExtra("idetb", item.getIdetb());
                            intent.putExtra("isregister", item.getIsregister());
                            intent.putExtra("idevent", item.getId());
                            // The color extra is added only when the article has a main category.
                            if (item.getMainEventCategorie() != null) {
                                intent.putExtra("color", item.getMainEventCategorie().getColor());
                            }
                            intent.putExtra("establishment", item.getEstablishment());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });

                    // While the tile is pressed, the article image is darkened with a gray
                    // multiply filter. On release or cancel the filter is cleared and the category
                    // tint kept in the tag is restored, if there is one.
                    vi.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch (View v, MotionEvent event) {

                            ImageView articleImageTouch = (ImageView) v.findViewById(R.id.articleimage);

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    articleImageTouch.clearColorFilter();
                                    articleImageTouch.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                    v.invalidate();
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    articleImageTouch.clearColorFilter();
                                    if (articleImageTouch.getTag() != null) {
                                        articleImageTouch.setColorFilter((int) articleImageTouch.getTag());
                                    }
                                    v.invalidate();
                                    break;
                            }

                            // Returning false leaves the touch unconsumed, so the click listener
                            // above still receives the tap.
                            return false;
                        }
                    });

                    list.addView(vi);
                }
            }
        }


    }


    /**
     * Adds one slide per self-promotion article. Articles with a carousel image URI get a URI
     * slide; otherwise a bundled drawable is used if getResourceCarrousel() is not -1, and
     * otherwise no slide is added. Only URI slides get the click listener. The local list hides
     * the articles field inside this method.
     */
    private void configureSlider () {

        ArrayList<ArticleListviewItem> articles = MainLogic.getInstance().LoadHomeAccueilAutoPromotion();
        TextSliderView textSliderView;

        for (int i = 0; i < articles.size(); i++) {

            // getImageUriCarousel() must be non-null here, since equals is called on it. An empty
            // string selects the resource branch.
            if (!articles.get(i).getImageUriCarousel().equals("")) {
                textSliderView = new TextSliderView(context);
                textSliderView.description(articles.get(i).getImageUriCarousel()).image(articles.get(i).getImageUriCarousel()).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);

                // Each slide keeps its article id under "extra" so onSliderClick can find the
                // article. The slider creates no bundle of its own.
                textSliderView.bundle(new Bundle());
                if (textSliderView.getBundle() != null) {
                    textSliderView.getBundle().putString("extra", articles.get(i).getId());
                }

                mDemoSlider1.addSlider(textSliderView);

            } else {
                if (articles.get(i).getResourceCarrousel() != -1) {
                    textSliderView = new TextSliderView(context);
                    textSliderView.description(articles.get(i).getImageUriCarousel()).image(articles.get(i).getResourceCarrousel()).setScaleType(BaseSliderView.ScaleType.Fit);

                    // No bundle is set on this slide, so the id is stored only if the slider
                    // supplies a bundle.
                    if (textSliderView.getBundle() != null) {
                        textSliderView.getBundle().putString("extra", articles.get(i).getId());
                    }

                    mDemoSlider1.addSlider(textSliderView);
                }

            }

            // These settings run on every loop pass with the same values: Accordion transition,
            // the custom description animation, 5000 ms between slides, and the indicator from the
            // layout.
            mDemoSlider1.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSlider1.setCustomAnimation(new DescriptionAnimationP());
            mDemoSlider1.setDuration(5000);
            mDemoSlider1.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));
        }
    }


    @Override
    public void onSliderClick (BaseSliderView slider) {

        if (slider.getBundle() != null) {
            Log.v(TAG, slider.getBundle().getString("extra"));

            ArticleListviewItem item = null;

            String id = slider.getBundle().getString("extra");

            int i;

            for (i = 0; i < articles.size(); i++) {
                if (articles.get(i).getId().equals(id)) {
                    item = articles.get(i);
                }
            }

            if (item == null) {
                for (i = 0; i < articles2.size(); i++) {
                    if (articles2.get(i).getId().equals(id)) {
                        item = articles2.get(i);
                    }
                }
            }

            if (item != null) {
                // aller sur la page de detail des evenements
                Intent intent = new Intent(getActivity().getApplication(), FicheEventsActivity.class);

                if (item.getImageUrlFicheEvent() != null) {
                    intent.putExtra("url", item.getImageUrlFicheEvent());
                    intent.putExtra("uri", item.getImageUriFicheEvent());
                } else {
                    intent.putExtra("url", "");
                    intent.putExtra("uri", "");
                }
                intent.putExtra("title", item.getTitle());
                intent.putExtra("subtitle", item.getSubTitle());
                intent.putExtra("description", item.getDescriptionLongue());
                intent.putExtra("idetb", item.getIdetb());
                intent.putExtra("isregister", item.getIsregister());
                intent.putExtra("idevent", item.getId());
                // Putting "url" again replaces the value set above, so the detail screen receives
                // getUrl() under that key while "uri" keeps the detail image URI.
                intent.putExtra("url", item.getUrl());
                intent.putExtra("establishment", item.getEstablishment());
                if (item.getMainEventCategorie() != null) {
                    intent.putExtra("color", item.getMainEventCategorie().getColor());
                }

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    /**
     * Creates the fragment with the given text stored under "msg" in its arguments bundle.
     */
    public static AccueilActivity newInstance (String text) {

        AccueilActivity f = new AccueilActivity();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

}
