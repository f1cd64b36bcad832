/*
 * Builds the activity and game icon grids for the current casino. A first pass matches each
 * activity code and each game label against GestionGlyphes' name arrays and collects parallel
 * lists of icon index, caption and description. A second pass turns each match into a vertical
 * cell holding a red-tinted icon above a caption, and spreads the cells three per row over the row
 * layouts defined in the XML. The games heading and rows are hidden when no game matched.
 */
package com.zaldero.moncasino.activities.establishment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

import java.util.ArrayList;

@UseA4S
public class FragmentTabEstablishment2 extends Fragment
{
    /**
     * arrayList and arrayLabel are parallel: position i holds an index into the activity icon
     * arrays and the caption shown under that icon.
     */
    private ArrayList<Integer> arrayList;
    private ArrayList<String> arrayLabel;
    /**
     * These three lists are parallel in the same way for games: index into the game icon arrays,
     * label, and the establishment description.
     */
    private ArrayList<Integer> arrayListGame;
    private ArrayList<String> arrayLabelGame;
    private ArrayList<String> arrayDescriptionGame;
    private Casino monCasino;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_layout_establishment2, container, false);
        // Unlike the first tab, the casino is used below without a null check, so
        // Casino.getMonCasino() must return a value here.
        monCasino = Casino.getMonCasino();
        arrayList = new ArrayList<Integer>();
        arrayLabel = new ArrayList<String>();
        //Recuperation id Icon des activites
        //Boucle casino non null
        if (monCasino.getCasinoActivities() != null)
        {
            // For each activity, the inner loop scans every known icon name, and each match
            // appends the name's position and the activity label. If the code is "X" and "X" sits
            // at position 4, then 4 is added. An activity with no matching name adds nothing, and
            // a name listed twice would add the activity twice.
            for (int i = 0; i < monCasino.getCasinoActivities().size(); i++)
            {
                //code Image à afficher
                String codeActivity = monCasino.getCasinoActivities().get(i).getCode();
                //Label des icons à afficher
                String labelActivity = monCasino.getCasinoActivities().get(i).getLabel();
                for (int j = 0; j < GestionGlyphes.getInstance().getIconsNameActivities().length; j++)
                {
                    //Comparaison icon existant
                    String code = GestionGlyphes.getInstance().getIconsNameActivities()[j];
                    // equals is called on the activity's code, so each activity must carry a
                    // non-null code. The comparison is exact and case-sensitive.
                    if (codeActivity.equals(code))
                    {
                        arrayList.add(j);
                        arrayLabel.add(labelActivity);
                    }
                }
            }//fin boucle for
        }
        arrayListGame = new ArrayList<Integer>();
        arrayLabelGame = new ArrayList<String>();
        arrayDescriptionGame = new ArrayList<String>();
        if (monCasino.getCasinoGames() != null)
        {
            //Recuperation id Icon des jeux
            for (int i = 0; i < monCasino.getCasinoGames().size(); i++)
            {
                //label Image à afficher
                String labelGame = monCasino.getCasinoGames().get(i).getLabel();
                //Description à afficher
                String establishmentDescription = monCasino.getCasinoGames().get(i).getEstablishmentdescription();
                //Boucle Comparaison Label png
                for (int k = 0; k < GestionGlyphes.getInstance().getIconsNameGames().length; k++)
                {
                    String label = GestionGlyphes.getInstance().getIconsNameGames()[k];

                    // Games are matched by their label rather than by a code, and the label itself
                    // becomes the caption.
                    if (labelGame.equals(label))
                    {
                        arrayListGame.add(k);
                        arrayLabelGame.add(labelGame);
                        arrayDescriptionGame.add(establishmentDescription);
                    }
                }
            }
        }

        //Recuperation layout layouter
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.LLlayout);
        LinearLayout linearLayout2 = (LinearLayout) v.findViewById(R.id.LLlayout2);
        LinearLayout linearLayout3 = (LinearLayout) v.findViewById(R.id.LLlayout3);
        LinearLayout linearLayout4 = (LinearLayout) v.findViewById(R.id.LLlayout4);
        // Cells fill rows of three. Indexes 0–2 go to LLlayout, 3–5 to LLlayout2 and 6–8 to
        // LLlayout3, and every index from 9 upward lands in LLlayout4, which is therefore not
        // limited to three cells. For example, i=7 goes to LLlayout3 and i=11 goes to LLlayout4.
        for (int i = 0; i < arrayList.size(); i++)
        {
            //Layout elements
            LinearLayout LL = new LinearLayout(v.getContext());
            LL.setOrientation(LinearLayout.VERTICAL);
            LL.setGravity(Gravity.BOTTOM);
            LL.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

            if (i < 3)
                linearLayout.addView(LL);

            else if (i >= 3 && i < 6)
                linearLayout2.addView(LL);
            else if (i >= 6 && i < 9)
                linearLayout3.addView(LL);
            else
                linearLayout4.addView(LL);

            //ImageView element
            ImageView imageView = new ImageView(v.getContext());
            // The index was found in the name array and is used directly in the drawable array, so
            // the two arrays must line up position for position.
            imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsActivities()[arrayList.get(i)]);
            // MULTIPLY with pure red keeps only each pixel's red channel. A white icon turns red,
            // and black stays black.
            imageView.setColorFilter((Color.parseColor("#ff0000")), (PorterDuff.Mode.MULTIPLY));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in raw pixels, so the spacing looks different across screen densities.
            lp.setMargins(20, 20, 20, 20);
            imageView.setLayoutParams(lp);
            imageView.setVisibility(View.VISIBLE);
            LL.addView(imageView);

            //Textview Label
            TextView textView = new TextView(v.getContext());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(lp2);
            textView.setText(arrayLabel.get(i));

            LL.addView(textView);
        }


        //Recuperation layout layouter
        LinearLayout linearLayoutGame = (LinearLayout) v.findViewById(R.id.LLGames);
        LinearLayout linearLayoutGame2 = (LinearLayout) v.findViewById(R.id.LLGames2);
        LinearLayout linearLayoutGame3 = (LinearLayout) v.findViewById(R.id.LLGames3);
        LinearLayout linearLayoutGame4 = (LinearLayout) v.findViewById(R.id.LLGames4);
        LinearLayout linearLayoutGame5 = (LinearLayout) v.findViewById(R.id.LLGames5);
        LinearLayout linearLayoutGame6 = (LinearLayout) v.findViewById(R.id.LLGames6);
        LinearLayout linearLayoutGame7 = (LinearLayout) v.findViewById(R.id.LLGames7);

        for (int i = 0; i < arrayListGame.size(); i++)
        {
            //Layout elements
            LinearLayout LL = new LinearLayout(v.getContext());
            LL.setOrientation(LinearLayout.VERTICAL);
            LL.setGravity(Gravity.BOTTOM);
            LL.setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

            // Seven game rows of three give room for 21 cells. A cell at index 21 or higher
            // matches no branch and is never attached to any row, so it is not displayed.
            if (i < 3)
                linearLayoutGame.addView(LL);
            else if (i >= 3 && i < 6)
                linearLayoutGame2.addView(LL);
            else if (i >= 6 && i < 9)
                linearLayoutGame3.addView(LL);
            else if (i >= 9 && i < 12)
                linearLayoutGame4.addView(LL);
            else if (i >= 12 && i < 15)
                linearLayoutGame5.addView(LL);
            else if (i >= 15 && i < 18)
                linearLayoutGame6.addView(LL);
            else if (i >= 18 && i < 21)
                linearLayoutGame7.addView(LL);
            // An icon and caption are added only when the index exists in the game drawable array.
            // Otherwise the cell is left empty but still occupies its slot in the row.
            if (arrayListGame.get(i) < GestionGlyphes.getInstance().getIconsGames().length)
            {
                //ImageView element
                ImageView imageView = new ImageView(v.getContext());
                imageView.setImageDrawable(GestionGlyphes.getInstance().getIconsGames()[arrayListGame.get(i)]);
                imageView.setColorFilter((Color.parseColor("#ff0000")), (PorterDuff.Mode.MULTIPLY));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 20, 20, 20);
                imageView.setLayoutParams(lp);
                imageView.setVisibility(View.VISIBLE);
                LL.addView(imageView);

                //Textview Label
                TextView textView = new TextView(v.getContext());
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setLayoutParams(lp2);
                // setTextSize(float) takes scaled pixels (sp), so this small caption follows the
                // user's font-size setting.
                textView.setTextSize(9);
                textView.setText(arrayLabelGame.get(i));
                LL.addView(textView);
            }
        }//fin boucle

        TextView textViewGames = (TextView) v.findViewById(R.id.textViewGames);
        // Only the games section is hidden when empty. The activity rows have no such check and
        // simply stay empty.
        if (arrayListGame.size() > 0)
        {
            //Rien
        }
        else
        {
            //Cacher textes et layout si aucune donnée
            textViewGames.setVisibility(View.GONE);
            linearLayoutGame.setVisibility(View.GONE);
            linearLayoutGame2.setVisibility(View.GONE);
            linearLayoutGame3.setVisibility(View.GONE);
            linearLayoutGame4.setVisibility(View.GONE);
            linearLayoutGame5.setVisibility(View.GONE);
            linearLayoutGame6.setVisibility(View.GONE);
            linearLayoutGame7.setVisibility(View.GONE);
        }
        return v;
    }
}
