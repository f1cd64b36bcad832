/*
 * Shows a three-tab presentation of the game, whose tabs host MGFragment1, MGFragment2 and
 * MGFragment3 in a FragmentTabHost, with the tab bar at the bottom. Each tab indicator is an
 * inflated view that holds a background drawable and a label. At the start, tab one uses its "on"
 * background, and the other two use "off" backgrounds with gray text. On each tab change, the
 * listener repaints all three indicators: the selected one gets its "on" drawable and white text,
 * the others get "off" and gray. The labels of tabs two and three must be loaded before the tabs
 * are built, because setIndicator compares against them.
 */
package com.zaldero.moncasino.activities.maingagnante;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

@UseA4S
public class MGagnanteActivityPresentation extends AppCompatActivity {

   /**
    * Simple class name, sent as the content name of the Answers content-view event.
    */
   private final String TAG = MGagnanteActivityPresentation.class.getSimpleName();

   private FragmentTabHost mTabHost;
   private TabWidget mTabWidget;

   /**
    * Labels of tabs two and three, kept so setIndicator can recognise which tabs start unselected.
    */
   private String secondOnglet, thirdOnglet;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main_gagnante_presentation);

      // Supprime la barre de titre de l'application
       ActionBar actionBar = getSupportActionBar();
       if (actionBar != null) {
           getSupportActionBar().hide();
       }
    //----------------------------------------------------------------------------------------------
    //                            DISPLAY GLYPHS (BACK ARROW)
    //----------------------------------------------------------------------------------------------
    GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);


      mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
      // setup must come before any addTab; it binds the host to the fragment manager and the
      // content container.
      mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

       // ----------------
       // codage tabulation
       secondOnglet = getResources().getString(R.string.main_gagnante_onglet2);
       // If these were read after the addTab calls, both fields would still be null, equals would
       // return false, and no label would start gray.
       thirdOnglet = getResources().getString(R.string.main_gagnante_onglet3);


       // Tab one's label matches neither stored label, so it keeps the layout's default text color
       // at the start.
       mTabHost.addTab(setIndicator(MGagnanteActivityPresentation.this, mTabHost.newTabSpec("tab1"), R.drawable.p1_on,R.string.main_gagnante_onglet1), MGFragment1.class, null);

       mTabHost.addTab(setIndicator(MGagnanteActivityPresentation.this, mTabHost.newTabSpec("tab2"), R.drawable.p2_off,R.string.main_gagnante_onglet2), MGFragment2.class, null);

       mTabHost.addTab(setIndicator(MGagnanteActivityPresentation.this, mTabHost.newTabSpec("tab3"), R.drawable.p3_off,R.string.main_gagnante_onglet3), MGFragment3.class, null);

         // Removes the dividers drawn between tab indicators.
         mTabHost.getTabWidget().setDividerDrawable(null);

       mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
           @Override
           public void onTabChanged(String tabId) {
               // The count of three and the drawable branches are written out by hand, so adding a
               // tab means updating this loop too.
               for(int i=0;i<3;i++)
               {
                   // Si on a cliqué sur l'onglet
                   if (i == mTabHost.getCurrentTab()) {
                       // The child at index i is the view inflated in setIndicator, so it contains
                       // txt_tabtxt.
                       View v = mTabHost.getTabWidget().getChildAt(i);
                       // Fond de l'onglet sélectionné
                       if (i == 0)
                           v.setBackgroundResource(R.drawable.p1_on);
                       else if (i == 1)
                           v.setBackgroundResource(R.drawable.p2_on);
                       else if (i == 2)
                           v.setBackgroundResource(R.drawable.p3_on);
                       //------------------------------------------
                       TextView tv = (TextView) v.findViewById(R.id.txt_tabtxt); //for Selected Tab
                       // White marks the selected tab's label.
                       tv.setTextColor(Color.WHITE);                 //---------------------

                   } else {
                       View v = mTabHost.getTabWidget().getChildAt(i);
                       // Fond de l'onglet non sélectionné
                       if (i == 0)
                           v.setBackgroundResource(R.drawable.p1_off);
                       else if (i == 1)
                           v.setBackgroundResource(R.drawable.p2_off);
                       else if (i == 2)
                           v.setBackgroundResource(R.drawable.p3_off);


                       TextView tv = (TextView) v.findViewById(R.id.txt_tabtxt);
                       // Unselected labels return to gray, matching their starting color.
                       tv.setTextColor(Color.GRAY);
                   }
               }

           }
       });

       mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
       mTabWidget.setGravity(Gravity.BOTTOM);
       // Analytics
       Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));


   }

    /**
     * Inflates the tab item layout with no parent, sets the given background drawable and the
     * label from a string resource ID, then attaches that view to the spec as its indicator.
     */
    private TabSpec setIndicator(Context ctx, TabSpec spec, int resid, int id) {

       // Le spec va contenir la vue de chaque onglet (fond et texte)

        View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item_establishment, null);
        v.setBackgroundResource(resid);
        TextView tv = (TextView)v.findViewById(R.id.txt_tabtxt);
        tv.setText(id);


        // The label is read back as text so it can be compared with the stored strings of tabs two
        // and three.
        String textString = tv.getText().toString();
        // Les onglets non sélectionnés au départ ont leur texte en gris
        if (textString.equals(secondOnglet))   {
            tv.setTextColor(Color.GRAY);
        }
        if (textString.equals(thirdOnglet))   {
            tv.setTextColor(Color.GRAY);
        }

        // setIndicator returns the same spec, which is passed straight to addTab.
        return spec.setIndicator(v);


    }


   //----------------------------------------------------------------------
   // A4S Methods
   //----------------------------------------------------------------------
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Hands the new intent to A4S so the SDK sees intents delivered to an activity that is
      // already running.
      A4S.get(this).setIntent(intent);
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The stop is sent after super.onPause and pairs with the startActivity call in onResume.
      A4S.get(this).stopActivity(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Registers the activity with A4S each time it returns to the foreground.
      A4S.get(this).startActivity(this);
   }
   //----------------------------------------------------------------------
   //----------------------------------------------------------------------
}
