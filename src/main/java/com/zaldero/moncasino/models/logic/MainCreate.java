package com.zaldero.moncasino.models.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.controls.ArticleCategorie;
import com.zaldero.moncasino.models.controls.ArticleListviewItem;
import com.zaldero.moncasino.models.controls.EstablishmentListViewItem;
import com.zaldero.moncasino.models.controls.OfferListViewItem;
import com.zaldero.moncasino.models.zaldero.Offer;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.evenement.Evenement;
import com.zaldero.moncasino.models.zaldero.evenement.EvenementImage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Singleton qui construit les éléments de liste à partir des modèles, et gère la barre de
 * progression partagée et l'effet parallax des fiches.
 */
@UseA4S
public class MainCreate {

    private static MainCreate instance;

    /**
     * Codes of the event images used for the list tile and for the detail header.
     */
    public final static String IMAGE_LISTE = "LISTEM";
    public final static String IMAGE_FICHE = "FICHEM";

    /**
     * The progress indicator shown by setProgressBarPcash; null while nothing is shown.
     */
    private KProgressHUD hud;

    public static MainCreate getInstance() {
        if (instance == null) {
            instance = new MainCreate();
        }
        return instance;
    }

    /**
     * Shows (show true, with message) or hides the shared progress indicator. Callers run on
     * worker threads too, so the work is posted to the UI thread. A show replaces the indicator
     * already shown, and a hide with nothing shown does nothing.
     */
    public void setProgressBarPcash(final Activity activity, final Context context, final boolean show, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hud != null) {
                    hud.dismiss();
                    hud = null;
                }
                if (show) {
                    hud = KProgressHUD.create(activity)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(message)
                            .setCancellable(false)
                            .show();
                }
            }
        });
    }

    /**
     * Row of the event lists. favoris is the favourite mark of the row.
     */
    public ArticleListviewItem createArticleListviewItem(Evenement evenement, boolean favoris) {

        String imageUrl = null;
        String imageUrlFicheEvent = null;
        if (evenement.getImages() != null) {
            EvenementImage image = evenement.getImages().get(IMAGE_LISTE);
            if (image != null) {
                imageUrl = image.getUrl();
            }
            image = evenement.getImages().get(IMAGE_FICHE);
            if (image != null) {
                imageUrlFicheEvent = image.getUrl();
            }
        }

        // The real dates are used when set, the announced ones otherwise.
        Date dateDeb = evenement.getDatedebutreal() != null ? evenement.getDatedebutreal() : evenement.getDatedebut();
        Date dateFin = evenement.getDatefinreal() != null ? evenement.getDatefinreal() : evenement.getDatefin();

        ArticleListviewItem item = new ArticleListviewItem(String.valueOf(evenement.getId()), imageUrl,
                evenement.getTitre(), getSubTitle(dateDeb, dateFin), evenement.getDescriptionCourte(),
                evenement.getDescriptionLongue(), ArticleCategorie.Casino, String.valueOf(evenement.getIDEvent()),
                evenement.getDistance(), imageUrlFicheEvent, evenement.getIdetb(), evenement.isInscription(),
                ArticleListviewItem.TYPE_ITEM, evenement.getUrl());

        if (dateDeb != null) {
            item.setSubTitleCourt(Evenement.getArticleSubTitleCourt(dateDeb, dateFin));
        } else {
            item.setSubTitleCourt("");
        }
        item.setFavoris(favoris);
        item.setEstablishment(evenement.getEstablishment());
        item.setMainEventCategorie(evenement.getMainEventCategorie());

        return item;
    }

    /**
     * Long date label: "Le 12 juin 2025", "Du 12 juin 2025 au 15 juin 2025" or "A partir du 12
     * juin 2025". Empty without a start date.
     */
    private String getSubTitle(Date dateDeb, Date dateFin) {
        if (dateDeb == null) {
            return "";
        }
        SimpleDateFormat full = new SimpleDateFormat("d LLLL yyyy");
        if (dateFin == null) {
            return "A partir du " + full.format(dateDeb);
        }
        GregorianCalendar caldeb = new GregorianCalendar();
        caldeb.setTime(dateDeb);
        GregorianCalendar calfin = new GregorianCalendar();
        calfin.setTime(dateFin);
        if (caldeb.get(Calendar.YEAR) == calfin.get(Calendar.YEAR)
                && caldeb.get(Calendar.DAY_OF_YEAR) == calfin.get(Calendar.DAY_OF_YEAR)) {
            return "Le " + full.format(dateDeb);
        }
        return "Du " + full.format(dateDeb) + " au " + full.format(dateFin);
    }

    /**
     * Static slide number index (1 to 3) of the home carousel. Its id matches no event, so a tap
     * on it opens nothing.
     */
    public ArticleListviewItem createArticleListviewItemforCaroussel(int index) {
        ArticleListviewItem item = new ArticleListviewItem("CARROUSEL" + index, null, "", "", "", "",
                ArticleCategorie.None, "", 0f, null, 0, false, ArticleListviewItem.TYPE_ITEM, "");
        switch (index) {
            case 1:
                item.setResourceCarrousel(R.drawable.carrousel1);
                break;
            case 2:
                item.setResourceCarrousel(R.drawable.carrousel2);
                break;
            case 3:
                item.setResourceCarrousel(R.drawable.carrousel3);
                break;
        }
        return item;
    }

    public EstablishmentListViewItem createEstablishmentListViewItem(Casino casino) {
        return new EstablishmentListViewItem(String.valueOf(casino.getCasinoId()), casino.getCasinoName(),
                casino.getCasinoAddress(), casino.getCasinoZip(), casino.getCasinoVille(), casino.getDistance(),
                casino.getLatitude(), casino.getLongitude());
    }

    /**
     * Row of the offer lists. The dates label is built from datebegin and dateend as for events.
     */
    public OfferListViewItem createOfferListViewItem(Offer offer) {
        String dates = "";
        Date dateDeb = Utils.parseDate(offer.getDatebegin(), "", false);
        Date dateFin = Utils.parseDate(offer.getDateend(), "", true);
        if (dateDeb != null) {
            dates = Evenement.getArticleSubTitleCourt(dateDeb, dateFin);
        }
        return new OfferListViewItem(String.valueOf(offer.getID()), offer.getImageUriThumb(), offer.getImageUri(),
                offer.getLabel(), offer.getShortdescription(), offer.getHtmldescription(), dates, offer.getPrize(),
                offer.getPrizepoint(), offer.getEstablishments(), offer.getProducts(), ArticleListviewItem.TYPE_ITEM);
    }

    /**
     * Moves the imageViewParallax header of root at half the speed of the page's ScrollView: a
     * header inside the scrolled content is held back by half the scroll, a header behind it is
     * pushed up by half the scroll.
     */
    public void createParallax(View root) {
        final View image = root.findViewById(R.id.imageViewParallax);
        final ScrollView scrollView = findScrollView(root);
        if (image == null || scrollView == null) {
            return;
        }
        boolean inside = false;
        for (Object parent = image.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == scrollView) {
                inside = true;
            }
        }
        final float sens = inside ? 0.5f : -0.5f;
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                image.setTranslationY(scrollView.getScrollY() * sens);
            }
        });
    }

    private ScrollView findScrollView(View view) {
        if (view instanceof ScrollView) {
            return (ScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ScrollView scrollView = findScrollView(group.getChildAt(i));
                if (scrollView != null) {
                    return scrollView;
                }
            }
        }
        return null;
    }
}
