/*
 * Holds the app's font-glyph icon sets as Drawable arrays indexed by position, and puts those
 * icons onto views. Each set stays null until its Context-taking setter fills it, so that setter
 * must run before the getter or any create method that reads the set. The create methods look up
 * an index in the singleton's arrays, clear any color filter left on that shared drawable, set it
 * on the given view, optionally tint the view, and return the same view. Name arrays give labels
 * for activity and game positions, and a growing list of color strings maps each color to an
 * agenda-arrow slot.
 */
package com.zaldero.moncasino.models.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.ArrayList;

@UseA4S
public class GestionGlyphes {
    /**
     * Created when the class loads, so getInstance normally returns this object; the create
     * methods read the arrays through getInstance() rather than this, so they see the singleton's
     * icons whichever instance they are called on.
     */
    private static GestionGlyphes ourInstance = new GestionGlyphes();
    /**
     * Static, unlike the other icon arrays, yet written and read only through the instance methods
     * setIconsActivity and getIconsActivities.
     */
    private static Drawable[] iconsActivities;
    /**
     * The remaining arrays stay null until setIcons, setIconsGames, setIconsDivers and
     * seticonsArrowAgenda run; positions are fixed by the order of the inflate calls in those
     * setters.
     */
    private Drawable[] iconsCasinos;
    private Drawable[] iconsDivers;
    private Drawable[] iconsGames;
    private Drawable[] iconsArrowAgenda;
    /**
     * Positions 0 to 14 line up with iconsActivities 0 to 14; iconsActivities has a 16th entry at
     * 15 with no name here.
     */
    private String[] iconsNameActivities = {"RESTAURANT", "SEMINAIRES", "SPECTACLE", "BAR", "HOTEL", "THEATRE", "BRASSERIE", "CINEMA", "SPA", "PISCINE", "DISCOTHEQUE", "GOLF", "PLAGE", "Emploi", "ConceptSocial"};
    /**
     * Position i names the glyph at iconsGames[i]; keep both arrays the same length and order when
     * adding a game.
     */
    private String[] iconsNameGames = {"Machines à sous", "Roulette Anglaise Électronique", "Roulette Anglaise", "Roulette Anglaise semi-automatique", "Roulette Française", "Black-Jack", "Bataille", "Black-Jack Électronique", "Texas Hold'em Poker", "Texas Hold'em de Casino", "Boule", "Boule 2000", "Stud Poker", "Punto Banco", "Chemin de fer", "Baccara", "Omaha", "Texas Hold'em Poker Électronique", "Sic-Bo", "Roue de la chance", "Rampo", "Bingo"};
    /**
     * Registry of agenda colors: a color's index in this list is the slot it uses in
     * iconsArrowAgenda, and entries are only ever appended, never removed.
     */
    private ArrayList<String> iconsArrowAgendaColor = new ArrayList<>();

    /**
     * The null branch rebuilds the singleton with empty icon sets; only the static activity icons
     * would survive such a rebuild.
     */
    public static GestionGlyphes getInstance() {
        if (ourInstance == null) {
            ourInstance = new GestionGlyphes();
        }
        return ourInstance;
    }

    /**
     * Shows the logo at position idcasino of iconsCasinos and tints it; if the set is not loaded
     * yet or the id is not below its length, the view is returned unchanged. For example, id 47
     * gives the last logo and id 48 leaves the view as it was.
     */
    public ImageView createImageLogoCasino(ImageView imagelogo, int idcasino) {
        if (getInstance().getIconsCasinos() != null && idcasino < getInstance().getIconsCasinos().length) {
            // The same Drawable object is handed to every view that asks for this index, so any
            // filter left on it by an earlier use is cleared first.
            getInstance().getIconsCasinos()[idcasino].clearColorFilter();
            imagelogo.setImageDrawable(getInstance().getIconsCasinos()[idcasino]);
            // MULTIPLY keeps the glyph's shape and multiplies its pixels by this fixed color
            // constant; the tint is set on the view, not on the stored drawable.
            imagelogo.setColorFilter(0xffff0000, PorterDuff.Mode.MULTIPLY);
        }

        return imagelogo;
    }

    /**
     * Builds a back button from misc icon 7, mirrored, and wires it to close the given activity.
     */
    public ImageView createiconeRetour(ImageView iconeRetour, final Activity act) {

        if (getInstance().getIconsDivers() != null) {
            getInstance().getIconsDivers()[7].clearColorFilter();
            iconeRetour.setImageDrawable(getInstance().getIconsDivers()[7]);
            // Rotating 180 degrees around the Y axis flips the glyph left to right, so the same
            // icon points the other way.
            iconeRetour.setRotationY(180);
        }

        // The listener is attached even when the misc icons are not loaded, and it keeps a
        // reference to the activity for as long as the view holds it.
        iconeRetour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getInstance().getIconsDivers()[7].clearColorFilter();
                act.finish();
            }
        });
        return iconeRetour;
    }

    /**
     * Puts misc icon 1 on the view when the misc set is loaded; no click handling is attached
     * here.
     */
    public ImageView createiconeRefresh(ImageView iconeRefresh, final Activity act) {

        if (getInstance().getIconsDivers() != null) {
            getInstance().getIconsDivers()[1].clearColorFilter();
            iconeRefresh.setImageDrawable(getInstance().getIconsDivers()[1]);
        }
        return iconeRefresh;
    }

    /**
     * Only ICON_CB and ICON_MACHINE_LOCK change the view; any other index, even one within the
     * array such as 20, matches no case and returns the view untouched.
     */
    public ImageView createIcone(ImageView icone, int iconRef) {

        if (iconRef < getInstance().getIconsDivers().length) {
            switch (iconRef) {
                case GestionGlyphes.ICON_CB:
                    getInstance().getIconsDivers()[iconRef].clearColorFilter();
                    icone.setImageDrawable(getInstance().getIconsDivers()[iconRef]);
                    break;
                case GestionGlyphes.ICON_MACHINE_LOCK:
                    getInstance().getIconsDivers()[iconRef].clearColorFilter();
                    icone.setImageDrawable(getInstance().getIconsDivers()[iconRef]);
                    break;

            }
        }
        return icone;
    }

    /**
     * A null view returns null straight away; otherwise misc icon 0 is set and the view is tinted
     * with the caller's color.
     */
    public ImageView createFleche(ImageView imageView, int couleur) {
        if (imageView == null) {
            return null;
        }
        if (getInstance().getIconsDivers() != null) {
            getInstance().getIconsDivers()[0].clearColorFilter();
            imageView.setImageDrawable(getInstance().getIconsDivers()[0]);
            // couleur is an ARGB color int; with MULTIPLY it recolors the glyph while leaving
            // transparent areas transparent.
            imageView.setColorFilter(couleur, PorterDuff.Mode.MULTIPLY);
        }
        return imageView;
    }


    /**
     * Sets the drawable as the left compound drawable and gives the text view the theme's
     * touch-feedback background.
     */
    public void createTextViewIcon(Drawable iconeActivity, TextView textActivity, Activity act) {
        // setCompoundDrawables does not size the drawable, so it is drawn at whatever bounds it
        // already has; nulls clear the top, right and bottom slots.
        textActivity.setCompoundDrawables(iconeActivity, null, null, null);
        effectRipple(textActivity, act);
    }

    /**
     * Resolves the current theme's selectableItemBackground attribute to a resource id and uses it
     * as the view's background.
     */
    private void effectRipple(View sender, Activity act) {
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        // obtainStyledAttributes returns one value per requested attribute in the same order, so
        // index 0 below is selectableItemBackground.
        TypedArray typedArray = act.obtainStyledAttributes(attrs);
        // Falls back to 0 when the theme does not define the attribute, and
        // setBackgroundResource(0) then removes the background.
        int backgroundResource = typedArray.getResourceId(0, 0);
        // The TypedArray is recycled as soon as the id is read, since it must not be used after
        // recycle.
        typedArray.recycle();
        sender.setBackgroundResource(backgroundResource);
    }

    /**
     * These values are positions in iconsDivers: 19 is the card icon and 21 the machine-lock icon,
     * so they must move if that array's order changes.
     */
    public static final int ICON_CB = 19;
    public static final int ICON_MACHINE_LOCK = 21;

    public Drawable[] getIconsActivities() {

        return GestionGlyphes.iconsActivities;
    }

    /**
     * Builds 16 activity glyphs; positions 0 to 14 follow iconsNameActivities and position 15 is
     * an extra players-plus glyph.
     */
    public void setIconsActivity(Context context) {

        GestionGlyphes.iconsActivities = new Drawable[]{FontIconDrawable.inflate(context, R.xml.ic_activity_restaurant)//0
                , FontIconDrawable.inflate(context, R.xml.ic_activity_seminaire)//1
                , FontIconDrawable.inflate(context, R.xml.ic_activity_spectacle)//2
                , FontIconDrawable.inflate(context, R.xml.ic_activity_bar)//3
                , FontIconDrawable.inflate(context, R.xml.ic_activity_hotel)//4
                , FontIconDrawable.inflate(context, R.xml.ic_activity_theatre)//5
                , FontIconDrawable.inflate(context, R.xml.ic_activity_brasserie)//6
                , FontIconDrawable.inflate(context, R.xml.ic_activity_cinema)//7
                , FontIconDrawable.inflate(context, R.xml.ic_activity_spa)//8
                , FontIconDrawable.inflate(context, R.xml.ic_activity_piscine)//9
                , FontIconDrawable.inflate(context, R.xml.ic_activity_discotheque)//10
                , FontIconDrawable.inflate(context, R.xml.ic_activity_golf)//11
                , FontIconDrawable.inflate(context, R.xml.ic_activity_plage)//12
                , FontIconDrawable.inflate(context, R.xml.ic_activity_emploi)//13
                , FontIconDrawable.inflate(context, R.xml.ic_activity_conceptsocial)//14
                , FontIconDrawable.inflate(context, R.xml.ic_players_plus)//15

        };
    }

    /**
     * Returns the array itself, so changes made by a caller are seen by every later caller.
     */
    public String[] getIconsNameActivities() {

        return iconsNameActivities;
    }

    public String[] getIconsNameGames() {

        return iconsNameGames;
    }

    /**
     * Null until setIconsGames has run.
     */
    public Drawable[] getIconsGames() {

        return iconsGames;
    }

    /**
     * Replaces the whole game array on each call, so views already holding the old drawables keep
     * them.
     */
    public void setIconsGames(Context context) {
        // Position i must stay aligned with iconsNameGames[i]; both hold 22 entries. Some games
        // share a glyph: roulette at 2, 3 and 4, and texas at 8 and 9.
        iconsGames = new Drawable[]{
                /*00*/ FontIconDrawable.inflate(context, R.xml.ic_game_mas)  //"Machines à sous"
                /*01*/, FontIconDrawable.inflate(context, R.xml.ic_game_roulette_elec)  //"Roulette Anglaise Électronique"
                /*02*/, FontIconDrawable.inflate(context, R.xml.ic_game_roulette)  //"Roulette Anglaise"
                /*03*/, FontIconDrawable.inflate(context, R.xml.ic_game_roulette)  //"Roulette Anglaise semi-automatique"
                /*04*/, FontIconDrawable.inflate(context, R.xml.ic_game_roulette)  //"Roulette Française"
                /*05*/, FontIconDrawable.inflate(context, R.xml.ic_game_blackjack)  //"Black-Jack"
                /*06*/, FontIconDrawable.inflate(context, R.xml.ic_game_bataille)  //"Bataille"
                /*07*/, FontIconDrawable.inflate(context, R.xml.ic_game_blackjack_elec)  //"Black-Jack Électronique"
                /*08*/, FontIconDrawable.inflate(context, R.xml.ic_games_texas)  //"Texas Hold'em Poker"
                /*09*/, FontIconDrawable.inflate(context, R.xml.ic_games_texas)  //"Texas Hold'em de Casino"
                /*10*/, FontIconDrawable.inflate(context, R.xml.ic_game_boule)  //"Boule"
                /*11*/, FontIconDrawable.inflate(context, R.xml.ic_game_boule2000)  //"Boule 2000"
                /*12*/, FontIconDrawable.inflate(context, R.xml.ic_game_studpoker)  //"Stud Poker"
                /*13*/, FontIconDrawable.inflate(context, R.xml.ic_game_punto_banco)  //"Punto Banco"
                /*14*/, FontIconDrawable.inflate(context, R.xml.ic_game_chemindefer)  //"Chemin de fer"
                /*15*/, FontIconDrawable.inflate(context, R.xml.ic_game_baccara)  //"Baccara"
                /*16*/, FontIconDrawable.inflate(context, R.xml.ic_game_omaha)  //"Omaha"
                /*17*/, FontIconDrawable.inflate(context, R.xml.ic_game_texas_elec)  //"Texas Hold'em Poker Électronique"
                /*18*/, FontIconDrawable.inflate(context, R.xml.ic_game_sic_bo)  //"Sic-Bo"
                /*19*/, FontIconDrawable.inflate(context, R.xml.ic_game_roue_chance)  //"Roue de la chance"
                /*20*/, FontIconDrawable.inflate(context, R.xml.ic_game_rampo)  //"Rampo"
                /*21*/, FontIconDrawable.inflate(context, R.xml.ic_game_bingo)   //"Bingo"
        }
        ;
    }

    /**
     * Null until setIconsDivers has run; the create methods use positions 0, 1, 7, 19 and 21.
     */
    public Drawable[] getIconsDivers() {
        return iconsDivers;
    }

    /**
     * Builds 22 misc glyphs, 0 to 21; positions 9 and 17 use the same glyph resource.
     */
    public void setIconsDivers(Context context) {
        iconsDivers = new Drawable[]{
                /*00*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_right),
                /*01*/ FontIconDrawable.inflate(context, R.xml.ic_refresh),
                /*02*/ FontIconDrawable.inflate(context, R.xml.ic_cgu_informations),//Informations
                /*03*/ FontIconDrawable.inflate(context, R.xml.ic_message_noread),
                /*04*/ FontIconDrawable.inflate(context, R.xml.ic_message_read),
                /*05*/ FontIconDrawable.inflate(context, R.xml.ic_croix),
                /*06*/ FontIconDrawable.inflate(context, R.xml.ic_menu_selector),
                /*07*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*08*/ FontIconDrawable.inflate(context, R.xml.ic_btn_accueil),
                /*09*/ FontIconDrawable.inflate(context, R.xml.ic_visite),
                /*10*/ FontIconDrawable.inflate(context, R.xml.ic_page_carousel_off),
                /*11*/ FontIconDrawable.inflate(context, R.xml.ic_page_carousel_on),
                /*12*/ FontIconDrawable.inflate(context, R.xml.ic_heart),
                /*13*/ FontIconDrawable.inflate(context, R.xml.ic_share),

                // AGENDA
                /*14*/ FontIconDrawable.inflate(context, R.xml.ic_btn_accueil_agenda),
                /*15*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_right_agenda),
                /*16*/ FontIconDrawable.inflate(context, R.xml.ic_compte_mobile),
                /*17*/ FontIconDrawable.inflate(context, R.xml.ic_visite),
                /*18*/ FontIconDrawable.inflate(context, R.xml.ic_mesoffres),
                /**
                 * Ne pas porter atteinte à la position des index 14 - 18
                 */
                /*19*/ FontIconDrawable.inflate(context, R.xml.ic_icon_cb),
                /*20*/ FontIconDrawable.inflate(context, R.xml.ic_players_plus),
                /*21*/ FontIconDrawable.inflate(context, R.xml.ic_machine_lock)
        };
    }
    /**
     * Null until seticonsArrowAgenda has run.
     */
    public Drawable[] geticonsArrowAgenda() {
        return iconsArrowAgenda;
    }
    /**
     * Fills 91 slots, 0 to 90, each by its own inflate call of the same arrow glyph; an index from
     * addIconsArrowAgenda falls inside this array only while it is below 91.
     */
    public void seticonsArrowAgenda(Context context) {
        iconsArrowAgenda = new Drawable[]{
                /*00*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*01*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*02*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*03*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*04*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*05*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*06*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*07*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*08*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*09*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*10*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*11*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*12*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*13*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*14*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*15*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*16*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*17*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*18*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*19*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*20*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*21*/ FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*22*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*23*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*24*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*25*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*26*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*27*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*28*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*29*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*30*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*31*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*32*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*33*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*34*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*35*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*36*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*37*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*38*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*39*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*40*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*41*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*42*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*43*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*44*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*45*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*46*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*47*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*48*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*49*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*50*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*51*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*52*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*53*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*54*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*55*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*56*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*57*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*58*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*59*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*60*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*61*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*62*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*63*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*64*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*65*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*66*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*67*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*68*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*69*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*70*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*71*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*72*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*73*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*74*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*75*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*76*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*77*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*78*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*79*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*80*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*81*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*82*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*83*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*84*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*85*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*86*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*87*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*88*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*89*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more),
                /*90*/FontIconDrawable.inflate(context, R.xml.ic_arrow_more)

        }
        ;
    }
    /**
     * Linear search that keeps the last match, returning -1 when the color has never been added.
     * For list [x, y, x], seeking x returns 2, and an empty list returns -1 without reading
     * colorNumber.
     */
    public int seekIconsArrowAgenda(String colorNumber){
        int reponse=-1;
        for(int i=0;i<iconsArrowAgendaColor.size();i++){
            // colorNumber is the receiver of equals, so it must be non-null whenever the list has
            // entries.
            if(colorNumber.equals(iconsArrowAgendaColor.get(i))){
                reponse=i;
            }
        }
        return reponse;
    }
    /**
     * Appends without checking for duplicates and returns the new entry's index; adding x to an
     * empty list returns 0, and adding x again returns 1, which seekIconsArrowAgenda then reports
     * for x.
     */
    public int addIconsArrowAgenda(String colorNumber) {
        this.iconsArrowAgendaColor.add(colorNumber);
        return this.iconsArrowAgendaColor.size()-1;
    }
    public Drawable[] getIconsCasinos() {
        return iconsCasinos;
    }

    /**
     * Builds 48 casino logos, 0 to 47; positions 0, 43 and 44 use the same all-casinos glyph, and
     * positions match the ids passed to createImageLogoCasino.
     */
    public void setIcons(Context context) {
        iconsCasinos = new Drawable[]{
                /*00*/ FontIconDrawable.inflate(context, R.xml.ic_casinoall),
                /*01*/ FontIconDrawable.inflate(context, R.xml.ic_casino1),
                /*02*/ FontIconDrawable.inflate(context, R.xml.ic_casino2),
                /*03*/ FontIconDrawable.inflate(context, R.xml.ic_casino3),
                /*04*/ FontIconDrawable.inflate(context, R.xml.ic_casino4),
                /*05*/ FontIconDrawable.inflate(context, R.xml.ic_casino5),
                /*06*/ FontIconDrawable.inflate(context, R.xml.ic_casino6),
                /*07*/ FontIconDrawable.inflate(context, R.xml.ic_casino7),
                /*08*/ FontIconDrawable.inflate(context, R.xml.ic_casino8),
                /*09*/ FontIconDrawable.inflate(context, R.xml.ic_casino9),
                /*10*/ FontIconDrawable.inflate(context, R.xml.ic_casino10),
                /*11*/ FontIconDrawable.inflate(context, R.xml.ic_casino11),
                /*12*/ FontIconDrawable.inflate(context, R.xml.ic_casino12),
                /*13*/ FontIconDrawable.inflate(context, R.xml.ic_casino13),
                /*14*/ FontIconDrawable.inflate(context, R.xml.ic_casino14),
                /*15*/ FontIconDrawable.inflate(context, R.xml.ic_casino15),
                /*16*/ FontIconDrawable.inflate(context, R.xml.ic_casino16),
                /*17*/ FontIconDrawable.inflate(context, R.xml.ic_casino17),
                /*18*/ FontIconDrawable.inflate(context, R.xml.ic_casino18),
                /*19*/ FontIconDrawable.inflate(context, R.xml.ic_casino19),
                /*20*/ FontIconDrawable.inflate(context, R.xml.ic_casino20),
                /*21*/ FontIconDrawable.inflate(context, R.xml.ic_casino21),
                /*22*/ FontIconDrawable.inflate(context, R.xml.ic_casino22),
                /*23*/ FontIconDrawable.inflate(context, R.xml.ic_casino23),
                /*24*/ FontIconDrawable.inflate(context, R.xml.ic_casino24),
                /*25*/ FontIconDrawable.inflate(context, R.xml.ic_casino25),
                /*26*/ FontIconDrawable.inflate(context, R.xml.ic_casino26),
                /*27*/ FontIconDrawable.inflate(context, R.xml.ic_casino27),
                /*28*/ FontIconDrawable.inflate(context, R.xml.ic_casino28),
                /*29*/ FontIconDrawable.inflate(context, R.xml.ic_casino29),
                /*30*/ FontIconDrawable.inflate(context, R.xml.ic_casino30),
                /*31*/ FontIconDrawable.inflate(context, R.xml.ic_casino31),
                /*32*/ FontIconDrawable.inflate(context, R.xml.ic_casino32),
                /*33*/ FontIconDrawable.inflate(context, R.xml.ic_casino33),
                /*34*/ FontIconDrawable.inflate(context, R.xml.ic_casino34),
                /*35*/ FontIconDrawable.inflate(context, R.xml.ic_casino35),
                /*36*/ FontIconDrawable.inflate(context, R.xml.ic_casino36),
                /*37*/ FontIconDrawable.inflate(context, R.xml.ic_casino37),
                /*38*/ FontIconDrawable.inflate(context, R.xml.ic_casino38),
                /*39*/ FontIconDrawable.inflate(context, R.xml.ic_casino39),
                /*40*/ FontIconDrawable.inflate(context, R.xml.ic_casino40),
                /*41*/ FontIconDrawable.inflate(context, R.xml.ic_casino41),
                /*42*/ FontIconDrawable.inflate(context, R.xml.ic_casino42),
                /*43*/ FontIconDrawable.inflate(context, R.xml.ic_casinoall),//43
                /*44*/ FontIconDrawable.inflate(context, R.xml.ic_casinoall),//44
                /*45*/ FontIconDrawable.inflate(context, R.xml.ic_casino45),//45
                /*46*/ FontIconDrawable.inflate(context, R.xml.ic_casino46),//46
                /*47*/ FontIconDrawable.inflate(context, R.xml.ic_casino47)//47
        };
    }

}
