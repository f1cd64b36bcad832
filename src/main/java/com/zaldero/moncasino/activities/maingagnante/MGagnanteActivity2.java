/*
 * Builds the screen that explains the bonus ball game and, when the latest draw has a bonus
 * winner, shows that winner's first name, last initial, establishment and prize date. Resource
 * strings are turned into HTML by wrapping fixed phrases in bold or red tags, then rendered with
 * Html.fromHtml. Placeholders in the texts (XXXX, YYYYY, ZZZZ) are replaced with the winner's
 * details. The field layoutVisible is cleared when there is no winner to show, and the winner
 * block is then hidden. The pause and resume hooks tell the A4S SDK when the activity starts and
 * stops.
 */
package com.zaldero.moncasino.activities.maingagnante;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGDraw;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

@UseA4S
public class MGagnanteActivity2 extends AppCompatActivity {

	/**
	 * Simple class name, sent as the content name of the Answers content-view event.
	 */
	private final String TAG = MGagnanteActivity2.class.getSimpleName();
	/**
	 * Starts true and is only cleared in onCreate; once it is false, the winner layout and the
	 * text under it are set to GONE.
	 */
	private Boolean layoutVisible = true;

	//----------------------------------------------------------------------------------------------
	//                                 ONCREATE METHOD
	//----------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_gagnante2);

		// Supprime la barre de titre de l'application
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			getSupportActionBar().hide();
		}
		//----------------------------------------------------------------------
		// Get the last draw
		//----------------------------------------------------------------------
		final MGDraw mgdraw = MGDraw.getMgLastDraw();
		//-----------------------------------------------------------------------
		TextView  textmgchance2textexplicatif = (TextView)findViewById(R.id.textViewmgchance2textexplicatif);

		String textmg1= this.getResources().getString(R.string.main_gagnante_tirage_chance2textexplicatif1);

		// String.replace matches the exact French phrase, so if the resource text differs (another
		// locale, other wording), nothing is wrapped and the text shows without bold.
		textmg1 = textmg1.replace("2 boules gagnantes", "<b>2 boules gagnantes</b>");
		textmg1 = textmg1.replace("1000€ de crédits de jeux !", "<b>1000€ de crédits de jeux !</b>");

		String textmg2bis= this.getResources().getString(R.string.main_gagnante_tirage_chance2textexplicatif2);

		// Fill informative text about the special bonus ball
		textmgchance2textexplicatif.setText(Html.fromHtml(textmg1+"<br>"+textmg2bis));


		//-----------------------------------------------
		TextView  textmgchance2textexplicatif2 = (TextView)findViewById(R.id.textViewmgchance2textexplicatif2);


		String textmgex1= this.getResources().getString(R.string.main_gagnante_tirage_chance2gag1);


		String textmgex2= this.getResources().getString(R.string.main_gagnante_tirage_chance2gag2);
		// Same exact-match rule as above: only the literal "1000€" is colored red.
		textmgex2 = textmgex2.replace("1000€", "<FONT COLOR='red'>1000€</FONT>");

		String textmgex3= this.getResources().getString(R.string.main_gagnante_tirage_chance2gag3);


		String textmgex4= this.getResources().getString(R.string.main_gagnante_tirage_chance2gag4);



		// Fill informative text about the special bonus ball
		textmgchance2textexplicatif2.setText(Html.fromHtml(" "+textmgex1+"<br><br> "+textmgex2+"<br> "+textmgex3+"<br> "+textmgex4));



		// Three outcomes clear layoutVisible: no draw, a draw without a bonus winner, or a winner
		// whose first and last names are both empty.
		if (mgdraw!=null){

			if (mgdraw.getMgBonusGameChance()!=null) {

				//----------------------------------------------------------
				// Show name of the winning customer
				//----------------------------------------------------------
				TextView textmg2 = (TextView) findViewById(R.id.textViewmgchance2text2);
				// The layout's own text serves as the template, expected to contain XXXX for the
				// name and YYYYY for the establishment.
				String text = (String) textmg2.getText();
				String textciv ="";
				String textcivclient ="";
				// Civility 1 and 2 both give the feminine forms "Elle"/"cliente"; 0 and any other
				// value give "Il"/"client".
				switch (mgdraw.getMgBonusGameChance().getCivility()) {
					case 0:
						textciv ="Il";
						textcivclient ="client";
						break;
					case 1:
						textciv ="Elle";
						textcivclient ="cliente";
						break;

					case 2:
						textciv ="Elle";
						textcivclient ="cliente";
						break;

					default:
						textciv ="Il";
						textcivclient ="client";
						break;
				}

				String prenom = mgdraw.getMgBonusGameChance().getFirstname();
				if (prenom == null)
					prenom = "";

				// A null name becomes empty; otherwise only its first letter is kept, uppercased,
				// plus a dot, so "abc" becomes "A.".
				String nom = mgdraw.getMgBonusGameChance().getName();
				if (nom==null)
					nom ="";
				else {
					if (nom.length() >= 1)
						nom = nom.substring(0, 1).toUpperCase() + ".";
				}
				// With first name "Anne" and initial "B.", XXXX becomes a red " Anne B." followed
				// by the client word.
				String newtext = text.replace("XXXX", "<FONT COLOR='red'> " + prenom + " " + nom + "</FONT> " + textcivclient);


				// The establishment is looked up by its ID; when none is found, YYYYY is removed
				// so the placeholder never shows.
				if (Casino.getCasino(mgdraw.getMgBonusGameChance().getEtbID())!=null) {
					newtext = newtext.replace("YYYYY", Casino.getCasino(mgdraw.getMgBonusGameChance().getEtbID()).getCasinoName());
				}else{
					newtext = newtext.replace("YYYYY", "");
				}

				// ZZZZ takes the pronoun chosen from civility.
				String mgtextesuite = this.getResources().getString(R.string.main_gagnante_tirage_chance2text2bis);
				mgtextesuite = mgtextesuite.replace("ZZZZ", textciv);
				mgtextesuite = mgtextesuite.replace("1000€", "<FONT COLOR='red'>1000€</FONT>");

				// The whole name sentence is wrapped in red, and the follow-up text is placed
				// after a line break.
				textmg2.setText(Html.fromHtml("<FONT COLOR='red'>" + newtext + "</FONT>"+"<br>"+mgtextesuite));

				//-----------------------------------------------
				// Date of customer prize
				//------------------------------------------------

				DateFormat dayFormat = new SimpleDateFormat("dd");
				// "LLLL" gives the full standalone month name in the default locale; it is cut to
				// three letters below.
				DateFormat monthFormat = new SimpleDateFormat("LLLL");

				TextView textViewmgnewtdraw;

				// Day of the prize date
				textViewmgnewtdraw = (TextView) findViewById(R.id.textViewmgnewtdraw);
				textViewmgnewtdraw.setText("");
				// "dd" always gives two digits, so day 5 shows as "05".
				textViewmgnewtdraw.setText( dayFormat.format(mgdraw.getMgBonusGameChance().getPrizedate() ));


				// Abbreviated month of the prize date
				textViewmgnewtdraw = (TextView) findViewById(R.id.textViewmgnewtdraw2);
				textViewmgnewtdraw.setText("");
				String monthName = monthFormat.format(mgdraw.getMgBonusGameChance().getPrizedate());

				// A month name of three or more letters is uppercased and cut, so "janvier" shows
				// "JAN"; a shorter name is shown whole, and an empty one leaves the field blank.
				if (monthName.length()>=3)
					textViewmgnewtdraw.setText( monthName.toUpperCase().substring(0, 3));
				else {
					if (monthName.length() > 0)
						textViewmgnewtdraw.setText(monthName.toUpperCase());
				}



				// Even after all the texts are filled, a winner with no first or last name hides
				// the block.
				if ((nom.length()<=0) && (prenom.length()<=0))
					layoutVisible = false;
			}
			else
				layoutVisible = false;
		}
		else
			layoutVisible = false;

		// The content block stays visible in every case; only the winner layout and its following
		// text are removed.
		if (layoutVisible==false) {

			LinearLayout linear = (LinearLayout)findViewById(R.id.textViewmgchance2Winner);
			linear.setVisibility(View.GONE);

			TextView textmgchance2text3 = (TextView) findViewById(R.id.textViewmgchance2text3);
			textmgchance2text3.setVisibility(View.GONE);
		}

				//----------------------------------------------------------------------
				// DISPLAY GLYPHS (BACK ARROW)
				//----------------------------------------------------------------------
				GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);


				// Analytics
				Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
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
