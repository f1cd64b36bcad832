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
import com.zaldero.moncasino.models.zaldero.maingagnante.MGMonthChance;
import com.zaldero.moncasino.models.zaldero.maingagnante.MGWeekChance;

/**
 * Chance 3 de la Main Gagnante : les gagnants du tirage de la semaine et du tirage du mois
 * (MGWeekChance et MGMonthChance du dernier tirage).
 */
@UseA4S
public class MGagnanteActivity3 extends AppCompatActivity {

	private final String TAG = MGagnanteActivity3.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_gagnante3);

		// Supprime la barre de titre de l'application
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			getSupportActionBar().hide();
		}

		final MGDraw mgdraw = MGDraw.getMgLastDraw();

		String gagnantSemaine = null;
		String gagnantMois = null;
		if (mgdraw != null) {
			MGWeekChance week = mgdraw.getMgWeekChance();
			if (week != null)
				gagnantSemaine = texteGagnant(week.getCivility(), week.getFirstname(), week.getName(), week.getEtbID(), week.getTicketCode());
			MGMonthChance month = mgdraw.getMgMonthChance();
			if (month != null)
				gagnantMois = texteGagnant(month.getCivility(), month.getFirstname(), month.getName(), month.getEtbID(), month.getTicketCode());
		}

		// Un bloc sans gagnant est masqué ; sans aucun gagnant, un message le dit
		afficheGagnant(R.id.LLmgchance3Semaine, R.id.textViewmgchance3Semaine, gagnantSemaine);
		afficheGagnant(R.id.LLmgchance3Mois, R.id.textViewmgchance3Mois, gagnantMois);
		if (gagnantSemaine == null && gagnantMois == null)
			findViewById(R.id.textViewmgchance3Aucun).setVisibility(View.VISIBLE);

		//----------------------------------------------------------------------
		// DISPLAY GLYPHS (BACK ARROW)
		//----------------------------------------------------------------------
		GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

		// Analytics
		Answers.getInstance().logContentView(new ContentViewEvent().putContentName(TAG));
	}

	/**
	 * Texte d'un gagnant : prénom et initiale du nom en rouge, client ou cliente, casino et ticket.
	 *
	 * @return Le texte HTML, ou null sans prénom ni nom.
	 */
	private String texteGagnant(int civility, String prenom, String nom, int etbID, String ticketCode) {
		if (prenom == null)
			prenom = "";
		if (nom == null)
			nom = "";
		else if (nom.length() >= 1)
			nom = nom.substring(0, 1).toUpperCase() + ".";
		if (prenom.length() <= 0 && nom.length() <= 0)
			return null;

		// Comme pour la chance 2 : civilité 1 et 2 au féminin, sinon au masculin
		String textcivclient = (civility == 1 || civility == 2) ? "cliente" : "client";

		// "Casino de Tours" ou "Pasino de ..." comme sur la fiche d'un événement
		String casinoName = "";
		Casino casino = Casino.getCasino(etbID);
		if (casino != null) {
			if (Boolean.TRUE.equals(casino.getIsPasino()))
				casinoName = getResources().getText(R.string.pasino_de) + " " + casino.getCasinoName();
			else
				casinoName = getResources().getText(R.string.casino_de) + " " + casino.getCasinoName();
		}

		String texte = "<FONT COLOR='red'>" + prenom + " " + nom + "</FONT><br>";
		if (casinoName.length() > 0)
			texte = texte + getString(R.string.mg_chance3_casino, textcivclient, casinoName);
		else
			texte = texte + textcivclient;
		if (ticketCode != null && ticketCode.length() > 0)
			texte = texte + "<br>" + getString(R.string.mg_chance3_ticket, ticketCode);
		return texte;
	}

	private void afficheGagnant(int idLayout, int idTextView, String texte) {
		if (texte != null)
			((TextView) findViewById(idTextView)).setText(Html.fromHtml(texte));
		else
			((LinearLayout) findViewById(idLayout)).setVisibility(View.GONE);
	}

	//----------------------------------------------------------------------
	// A4S Methods
	//----------------------------------------------------------------------
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		A4S.get(this).setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		A4S.get(this).stopActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		A4S.get(this).startActivity(this);
	}
}
