package com.zaldero.moncasino.models.zaldero.customer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.logic.Prefs;
import com.zaldero.moncasino.models.zaldero.casino.Casino;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Client account model. Static slots hold the signed-in client (customer), an updated copy waiting
 * to replace it (resultCustomer), and pending password, avatar and email requests.
 */
@UseA4S
public class Customer {
    private int ID;
    private int etbID;
    private long card ;
    private int civility ;
    private String firstname ;
    private String name ;
    private String email ;
    private Date birthdate ;
    private String address1 ;
    private String address2 ;
    private String zipcode ;
    private String town ;
    private String phone ;
    private String mobile ;
    private Boolean isprospect ;
    private Boolean isoptemail ;
    private Boolean isoptmobile ;
    private String password ;
    private Float point ;
    private Date registerdate ;
    private int[] segmentation;
    private int[] favorite;
    private Boolean isemailvalid;
    private Boolean isoptletter;
    private Boolean isoptpartneremail;
    private Boolean isoptpartnermobile;
    private Boolean isoptpartnerletter;
    private String playerID;

    private Boolean isConnecte = false;
    private CustomerCountry country;
    private CustomerAvatar customerAvatar;


    // Format Date.
    private static String FORMAT_DATE = "yyyy-MM-dd";

    // Instance du client.
    static private Customer customer;

    // Instance du client pour la mise à jour du client.
    static private Customer resultCustomer;

    // Instance du client pour la mise à jour de mon mot de passe.
    static private CustomerPassword customerPassword;

    // Instance du client pour la mise à jour de mon image.
    static private CustomerAvatarSet avatarCustomer;

    // Instance du client pour la mise à jour de mon email.
    static private CustomerEmail customerEmail;

    /**
     * Constructeur
     *
     * @param mail       : Adresse mail du client.
     * @param motDePasse : Mot de passe du client.
     */
    public Customer(final String mail, final String motDePasse) {
        // Only email and password are set here. Every other field keeps its default until its
        // setter runs: null objects, zero numbers, and isConnecte false.
        this.email = mail;
        this.password = motDePasse;
    }

    /**
     * Retourne l'identifiant du client.
     *
     * @return ID
     */
    public int getID() {
        return ID;
    }

    /**
     * Sauvegarde l'identifiant du client.
     *
     * @param ID : Identifiant du client.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Retourne l'identifiant de l'établissement de ratachement.
     *
     * @return etbID
     */
    public int getEtbID() {
        return etbID;
    }

    /**
     * Sauvegarde l'identifiant de l'établissement de ratachement.
     *
     * @param etbID : Identifient de l'établissement de rattachement.
     */
    public void setEtbID(int etbID) {
        this.etbID = etbID;
    }

    /**
     * Retourne le PlayersID du client.
     *
     * @return PlayerID
     */
    public String getPlayerID() {
        return playerID;
    }

    /**
     * Sauvegarde le PlayersID du client.
     *
     * @param playerID : PlayersID.
     */
    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    /**
     * Retourne le numéro de la carte du client.
     *
     * @return Numéro de la carte du csutomer.
     */
    public long getCard() {
        return card;
    }

    /**
     * Sauvegarde le numéro de la carte du client.
     *
     * @param card : Numéro de la carte du client.
     */
    public void setCard(long card) {
        this.card = card;
    }

    /**
     * Retourne la civilité du client.
     *
     * @return civility
     */
    public int getCivility() {
        return civility;
    }

    /**
     * Sauvegarde la civilité du client.
     *
     * @param civility : Civilité du client.
     */
    public void setCivility(int civility) {
        this.civility = civility;
    }

    /**
     * Retourne le prénom du client.
     *
     * @return Prénom du client.
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Sauvegarde le prénom du client.
     *
     * @param firstname : Prénom du client.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * Retourne le nom du client.
     *
     * @return Nom du client.
     */
    public String getName() {
        return name;
    }

    /**
     * Sauvegarde le nom du client.
     *
     * @param name : Nom du client.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Retourne l'email du client.
     *
     * @return Adresse email du client.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sauvegarde l'email du client.
     *
     * @param email : Adresse email du client.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Retourne la date de naissance du client.
     *
     * @return Date de naissance du client.
     */
    public Date getBirthdate() {
        return birthdate;
    }

    /**
     * Transforme une date de String en Date.
     *
     * @param setDate : Date de naissance du client.
     */
    public void setBirthdate(String setDate) {
        // Expects the yyyy-MM-dd form. A null or unparsable string leaves birthdate null, and
        // testCompteBingo then treats the client as a bingo account.
        this.birthdate = parseDate(setDate);
    }

    /**
     * Retourne l'adresse 1 du client.
     *
     * @return address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Sauvegarde l'adresse 1 du client.
     *
     * @param address1 : Adresse 1 du client.
     */
    public void setAddress1(String address1) {
        // A null value is stored as an empty string. address2, zipcode and town follow the same
        // rule.
        if (address1 != null) {
            this.address1 = address1;
        } else {

            this.address1 = "";
        }
    }

    /**
     * Retourne l'adresse 2 du client.
     *
     * @return address2
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Sauvegarde l'adresse 2 du client.
     *
     * @param address2 : Adresse 2 du client.
     */
    public void setAddress2(String address2) {
        if (address2 != null) {
            this.address2 = address2;
        } else {
            this.address2 = "";
        }
    }

    /**
     * Retourne le code postal du client.
     *
     * @return zipcode
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * Sauvegarde le code postal du client
     *
     * @param zipcode : zipcode
     */
    public void setZipcode(String zipcode) {
        if (zipcode != null) {
            this.zipcode = zipcode;
        } else {
            this.zipcode = "";
        }
    }

    /**
     * Retourne la ville du client.
     *
     * @return town
     */
    public String getTown() {
        return town;
    }

    /**
     * Sauvegarde la ville du client
     *
     * @param town : Ville du client
     */
    public void setTown(String town) {
        if (town != null) {
            this.town = town;
        } else {
            this.town = "";
        }
    }

    /**
     * Retourne le téléphone du client.
     *
     * @return Téléphone du client.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sauvegarde le téléphone du client.
     *
     * @param phone : Téléphone du client.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Retourne le téléphone mobile du client.
     *
     * @return Téléphone mobile du client.
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * Sauvegarde le téléphone mobile du client.
     *
     * @param mobile : Téléphone mobile du client.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Retourne true si le client est un prospect.
     *
     * @return isprospect
     */
    public Boolean getIsprospect() {
        return isprospect;
    }

    /**
     * Définit si le client est un prospect.
     *
     * @param isprospect : true = prospect, false sinon.
     */
    public void setIsprospect(Boolean isprospect) {
        this.isprospect = isprospect;
    }

    /**
     * Retourne true si la consommation considère le client ayant validé son email pour réception de communication email.
     *
     * @return isoptemail
     */
    public Boolean getIsoptemail() {
        return isoptemail;
    }

    /**
     * Définit si la consommation considère le client ayant validé son email pour réception de communication email.
     *
     * @param isoptemail : true = oui, false sinon
     */
    public void setIsoptemail(Boolean isoptemail) {
        this.isoptemail = isoptemail;
    }

    /**
     * Retourne true si la consommation considère le client ayant validé son téléphone pour réception de SMS.
     *
     * @return isoptmobile
     */
    public Boolean getIsoptmobile() {
        return isoptmobile;
    }

    /**
     * Définit si la consommation considère le client ayant validé son téléphone pour réception de SMS.
     *
     * @param isoptmobile : true = oui, false sinon
     */
    public void setIsoptmobile(Boolean isoptmobile) {
        this.isoptmobile = isoptmobile;
    }

    /**
     * Retourne le mot de passe du client.
     *
     * @return Mot de passe du client.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sauvegarde le mot de passe du client.
     *
     * @param password : Mot de passe du client.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Retourne le nombre de point du client.
     *
     * @return nombre de point du client
     */
    public Float getPoint() {
        return point;
    }

    /**
     * Sauvegarde le nombre de point du client
     *
     * @param point : Nombre de point du client.
     */
    public void setPoint(Float point) {
        // A null value becomes 0, so point always holds a number after this setter runs.
        if (point != null) {
            this.point = point;
        } else {
            this.point = 0.f;
        }

    }

    /**
     * Retourne la date d'inscription du client.
     *
     * @return Date d'inscription du client.
     */
    public Date getRegisterdate() {
        return registerdate;
    }

    /**
     * Transforme une date de String en Date.
     *
     * @param setDate : Date d'inscription du client.
     */
    public void setRegisterdate(String setDate) {
        // Uses the same yyyy-MM-dd form as setBirthdate. A bad or null string gives a null
        // registerdate.
        this.registerdate = parseDate(setDate);
    }

    /**
     * Parse la date
     *
     * @param date : Date à parser.
     * @return Date parser, null si la date est invalide.
     */
    private Date parseDate(String date) {
        // Returns null on any failure, including a null input, because parse throws and the
        // exception is caught. SimpleDateFormat is lenient by default, so a month of 13 rolls over
        // into January of the next year.
        Date dateParse = null;
        try {
            DateFormat formatter = new SimpleDateFormat(FORMAT_DATE);
            dateParse = formatter.parse(date);
        } catch (Exception e) {
        }
        return dateParse;
    }

    /**
     * Retourne true si une consommation de l'API vient de se connecter.
     *
     * @return isConnecte
     */
    public Boolean getIsConnecte() {
        return isConnecte;
    }

    /**
     * Définit si une consommation de l'API vient de se connecter.
     *
     * @param isConnecte : true = première connexion, false sinon.
     */
    public void setIsConnecte(Boolean isConnecte) {
        this.isConnecte = isConnecte;
    }

    /**
     * Retourne la liste des établissements de segmentation du client.
     *
     * @return array de liste des établissements de segmentation du client.
     */
    public int[] getSegmentation() {
        return segmentation;
    }

    /**
     * Sauvegarde la liste des établissements de segmentation du client.
     *
     * @param segmentation : Liste des établissements de segmentation du client.
     */
    public void setSegmentation(int[] segmentation) {
        this.segmentation = segmentation;
    }

    /**
     * Retourne la liste des établissements de favoris du client.
     *
     * @return array de liste des établissements de favoris du client.
     */
    public int[] getFavorite() {
        return favorite;
    }

    /**
     * Sauvegarde la liste des établissements de favoris du client.
     *
     * @param favorite : Liste des établissements de favoris du client.
     */
    public void setFavorite(int[] favorite) {
        // A null array only replaces the field and leaves the stored favourite flags untouched.
        this.favorite = favorite;
        if (favorite != null) {
            // Mise à jour de la liste des favoris en Preference
            if (MainLogic.getInstance().getOldPreferences()) {
            SharedPreferences.Editor editor = MainLogic.getInstance().getPreferences().edit();
            // While the casino list is not loaded, no flags are reset; only the ids in favorite
            // are set to true.
            if (Casino.getCasinos() != null) {
                for (int i = 0; i < Casino.getCasinos().size(); i++) {
                    editor.putBoolean("LISTE_FAVORITE_CASINOS."+Casino.getCasinos().get(i).getCasinoId(), false);
                }
            }
            for(int i = 0; i < favorite.length; i++) {
                editor.putBoolean("LISTE_FAVORITE_CASINOS."+favorite[i], true);
            }

                editor.apply();
            } else {

                // Same reset-then-set order as the branch above, written through Prefs.
                if (Casino.getCasinos() != null) {
                    for (int i = 0; i < Casino.getCasinos().size(); i++) {
                         Prefs.with(MainLogic.getInstance().getmContext()).edit().putBoolean("LISTE_FAVORITE_CASINOS." + Casino.getCasinos().get(i).getCasinoId(), false);
                    }
                }
                for (int i = 0; i < favorite.length; i++) {
                     Prefs.with(MainLogic.getInstance().getmContext()).edit().putBoolean("LISTE_FAVORITE_CASINOS." + favorite[i], true);
                }


                 Prefs.with(MainLogic.getInstance().getmContext()).edit().apply();
            }

        }
    }

    /**
     * On ajoute un casino à la liste des favoris
     * @param ajout : Identifiant du casino à ajouter.
     */
    public void setFavoriteAdd(int ajout) {
        // Ids of 0 or less are ignored. The list holds at most 4 ids: with 3 present the new id is
        // added as the fourth, and with 4 present a message is shown instead. Duplicates are not
        // checked. The preference flags are not rewritten here; only MainLogic is told that the
        // favourites changed.
        if (ajout>0) {
            int taille = getFavorite().length;
            if(taille<4) {
                int[]  newarray = new int[taille+1];
                for (int i = 0; i < taille; i++) {
                    newarray[i] = favorite[i];
                }
                newarray[taille]=ajout;
                MainLogic.getInstance().setMajCustomerFavoriteEstablishment(true);
                favorite = newarray;
            }
            else
            {
                MainLogic.getInstance().getMainActivity().createMessageMaxCasinosFavoris();
            }
        }
    }

    /**
     * On enlève un casino à la liste des favoris
     * @param moins : Identifiant du casino à enlever.
     */
    public void setFavoriteMoins(int moins) {
            // The result array is one shorter than favorite, so moins must appear exactly once in
            // it. For example, {3, 7, 9} minus 7 gives {3, 9}.
            int taille = getFavorite().length;
            int[]  newarray = new int[taille-1];
            int j = 0;

            for (int i = 0; i < taille; i++) {
                if(getFavorite()[i] != moins)
                {
                    newarray[j] = favorite[i];
                    j++;
                }
            }

            MainLogic.getInstance().setMajCustomerFavoriteEstablishment(true);

            favorite = newarray;
    }


    /**
     * Retourne le pays du client.
     *
     * @return Le pays du client.
     */

    public CustomerCountry getCountry() {
        return country;
    }

    /**
     * Sauvegarde le pays du client.
     *
     * @param country : Le pays du client.
     */

    public void setCountry(CustomerCountry country) {
        this.country = country;
    }

    /**
     * Retourne si l'email est valide.
     *
     * @return Si l'e-mail est valide.
     */
    public Boolean getIsemailvalid() {
        return isemailvalid;
    }

    /**
     * Set si l'email est valide.
     *
     * @param isemailvalid : Si l'e-mail est valide.
     */
    public void setIsemailvalid(Boolean isemailvalid) {
        this.isemailvalid = isemailvalid;
    }

    /**
     * Retourne l'image du client.
     *
     * @return CustomerImage
     */
    public CustomerAvatar getCustomerAvatar() {
        return customerAvatar;
    }

    /**
     * Définit l'image du client.
     *
     * @param customerAvatar : Image du client.
     */
    public void setCustomerAvatar(CustomerAvatar customerAvatar) {
        this.customerAvatar = customerAvatar;
    }


    /**
     * Retourne si le client est inscrit à la lettre d'information du casino.
     *
     * @return Si le client est inscrit à la lettre d'information du casino.
     */
    public Boolean getIsoptletter() {
        return isoptletter;
    }

    /**
     * Définit si le client est inscrit à la lettre d'information du casino.
     *
     * @param isoptletter : true = oui, false sinon
     */
    public void setIsoptletter(Boolean isoptletter) {
        this.isoptletter = isoptletter;
    }

    /**
     * Retourne si le client accepte de recevoir des emails de la part des partenaires du casino.
     *
     * @return Si le client accepte de recevoir des emails de la part des partenaires du casino.
     */
    public Boolean getIsoptpartneremail() {
        return isoptpartneremail;
    }

    /**
     * Définit si le client accepte de recevoir des emails de la part des partenaires du casino.
     *
     * @param isoptpartneremail : true = oui, false sinon
     */
    public void setIsoptpartneremail(Boolean isoptpartneremail) {
        this.isoptpartneremail = isoptpartneremail;
    }

    /**
     * Retourne si le client accepte de recevoir des SMS de la part des partenaires du casino.
     *
     * @return Si le client accepte de recevoir des SMS de la part des partenaires du casino.
     */
    public Boolean getIsoptpartnermobile() {
        return isoptpartnermobile;
    }

    /**
     * Définit si le client accepte de recevoir des SMS de la part des partenaires du casino.
     *
     * @param isoptpartnermobile : true = oui, false sinon
     */
    public void setIsoptpartnermobile(Boolean isoptpartnermobile) {
        this.isoptpartnermobile = isoptpartnermobile;
    }

    /**
     * Retourne si le client accepte de recevoir de la communication courrier de la part des partenaires du casino.
     *
     * @return Si le client accepte de recevoir de la communication courrier de la part des partenaires du casino.
     */
    public Boolean getIsoptpartnerletter() {
        return isoptpartnerletter;
    }

    /**
     * Définit si le client accepte de recevoir de la communication courrier de la part des partenaires du casino.
     *
     * @param isoptpartnerletter : true = oui, false sinon
     */
    public void setIsoptpartnerletter(Boolean isoptpartnerletter) {
        this.isoptpartnerletter = isoptpartnerletter;
    }



    /**
     * Retourne une instance du client.
     *
     * @return customer.
     */
    static public Customer getCustomer() {
        return customer;
    }

    /**
     * Sauvegarde une instance du client.
     *
     * @param newcustomer : Une instance du client.
     */
    static public void setCustomer(Customer newcustomer) {
        customer = newcustomer;
    }

    /**
     * Retourne une instance du client pour effectuer la mise à jour de l'utilsateur.
     *
     * @return resultCustomer.
     */
    static public Customer getResultCustomer() {
        return resultCustomer;
    }

    /**
     * Sauvegarde une instance du client pour effectuer la mise à jour de l'utilisateur.
     *
     * @param newcustomer : Une instance du client.
     */
    static public void setResultCustomer(Customer newcustomer) {
        resultCustomer = newcustomer;
    }

    /**
     * Remplace l'instance du client par l'instance du client pour la mise à jour du client.
     */
    static public void setCustomerResultUpdate() {
        customer = null;
        customer = resultCustomer;
        resultCustomer = null;
        // resultCustomer is cleared after the swap so it cannot be promoted twice. Device info is
        // pushed only when a client was actually promoted.
        if (customer != null) {
            Customer.updateDeviceInfo(customer);
        }
    }

    /**
     * Retourne l'instance du client ayant fait mettre à jour son mot de passe.
     *
     * @return CustomerPassword.
     */
    static public CustomerPassword getCustomerPassword() {
        return customerPassword;
    }

    /**
     * Sauvegarde une instance du client ayant fait mettre à jour son mot de passe.
     *
     * @param newCustomerPassword : Une instance du client pour la mise à jour du mot de passe client.
     */
    static public void setCustomerPassword(CustomerPassword newCustomerPassword) {
        customerPassword = newCustomerPassword;
    }

    /**
     * Retourne une instance du client pour la mise à jour de son image.
     *
     * @return avatarCustomer.
     */
    static public CustomerAvatarSet getAvatarCustomer() {
        return avatarCustomer;
    }

    /**
     * Sauvegarde une instance du client pour la mise à jour de son image.
     *
     * @param newAvatarCustomer : Une instance du client pour la mise à jour de son image.
     */
    static public void setAvatarCustomer(CustomerAvatarSet newAvatarCustomer) {
        avatarCustomer = newAvatarCustomer;
    }

    /**
     * Retourne une instance du client ayant fait mettre à jour son e-mail.
     *
     * @return customerEmail.
     */
    static public CustomerEmail getCustomerEmail() {
        return customerEmail;
    }

    /**
     * Sauvegarde une instance du client ayant fait une demande mise à jour de son e-mail.
     *
     * @param newCustomerEmail : Une instance du client pour la mise à jour du mail client.
     */
    static public void setCustomerEmail(CustomerEmail newCustomerEmail) {
        customerEmail = newCustomerEmail;
    }

    /**
     * Met à jour les informations utilisateur dans A4S et enregistre la connexion dans Answers.
     *
     * @param customer : Les informations du client.
     */
    static public void updateDeviceInfo(Customer customer) {

        Log.v("Customer", "updateDeviceInfo");


        Bundle b = new Bundle();
        // customer must not be null.
        b.putInt("clientid", customer.getID());
        b.putString("lastname", customer.getName());
        b.putString("firstname", customer.getFirstname());
        // Adding "" turns a null email into the text "null" instead of a null entry.
        b.putString("email", customer.getEmail()+"");

        A4S.get(MainLogic.getInstance().getmContext()).updateDeviceInfo(b);

        // isConnecte is reported as the success flag of the login event.
        Answers.getInstance().logLogin(new LoginEvent().putSuccess(customer.getIsConnecte()));

    }

    /**
     * Retourne vrai si l'utilisateur est un utilisateur d'un compte bingo...
     *
     * @return vrai si l'utilisateur est un utilisateur d'un compte bingo.
     */
    static public Boolean testCompteBingo() {
        // A missing birthdate marks a bingo account, and this includes a date string that failed
        // to parse. A signed-in customer must be set.
        return customer.getBirthdate() == null;
    }








    /**
     * Retourne le libellé du message renvoyé par la mise à jour de la carte du client.
     *
     * @return libellé du message renvoyé par la mise à jour de la carte du client.
     */
    static public  String getTextMajCustomerCard(int result, int typereponse) {
        // When typereponse is 0, the generic title is returned whatever result is. Otherwise
        // result is mapped to a user message: -3, -2 and -1 share one text, and unknown codes are
        // echoed back in the message.
        String resultmaj;


        if(typereponse==0) {
            resultmaj = "Mise à jour de la carte Players Plus";
        }
        else {

            switch (result) {
                // -4 Card not exists or is inactive
                case -4:
                    resultmaj = "Cette carte n'existe pas ou est présentement inactive...";
                    break;
                // -3 the player card profile is already used
                case -3:
                    resultmaj = "Le profil client saisi ne correspond pas à cette carte Players+, veuillez contacter le service client...";
                    break;
                // -2 Impossible to attach the card because the id client is not null	    Impossible de rattacher la carte car l'id du client n'est pas null
                case -2:
                    resultmaj = "Le profil client saisi ne correspond pas à cette carte Players+, veuillez contacter le service client...";
                    break;
                // -1 client not found or card not found or bad parameters
                case -1:
                    resultmaj = "Le profil client saisi ne correspond pas à cette carte Players+, veuillez contacter le service client...";
                    break;
                // 0 error
                case 0:
                    resultmaj = "Impossible de rattacher cette carte. Veuillez contacter le service client.";
                    break;
                // 1 OK
                case 1:
                    resultmaj = "Mise à jour réussie !";
                    break;
                default:
                    resultmaj = "Réponse iconnue : " + result;
                    break;
            }
        }

        return resultmaj;
    }
}
