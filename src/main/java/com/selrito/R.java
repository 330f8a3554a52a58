package com.selrito;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int background_big = 2130837504;
        public static final int background_grigio_app = 2130837505;
        public static final int banner_istituzionale_big = 2130837506;
        public static final int bollino_made_in_italy = 2130837507;
        public static final int calcola_button = 2130837508;
        public static final int calcola_button_over = 2130837509;
        public static final int forcella_button = 2130837510;
        public static final int forcella_button_over = 2130837511;
        public static final int ic_launcher = 2130837512;
        public static final int impostazioni = 2130837513;
        public static final int linea = 2130837514;
        public static final int logo = 2130837515;
        public static final int reset_button = 2130837516;
        public static final int reset_button_over = 2130837517;
        public static final int risultato_button = 2130837518;
        public static final int shape_backgorund_popup = 2130837519;
        public static final int shape_background_header = 2130837520;
        public static final int shape_background_pulsanti = 2130837521;
        public static final int shape_button_bracci = 2130837522;
        public static final int shape_button_calcola = 2130837523;
        public static final int shape_button_forcella = 2130837524;
        public static final int shape_button_reset = 2130837525;
        public static final int shape_button_spirale = 2130837526;
        public static final int spirale_button = 2130837527;
        public static final int spirale_button_over = 2130837528;
        public static final int top = 2130837529;
        public static final int tuffanti_button = 2130837530;
        public static final int tuffanti_button_over = 2130837531;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_risultato = 2130903041;
        public static final int custom_popup_impostazioni = 2130903042;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class string {
        public static final int ActivitySelezionaImpastatrice = 2131165198;
        public static final int ActivityTemperatura = 2131165199;
        public static final int action_settings = 2131165187;
        public static final int app_name = 2131165186;
        public static final int bracci = 2131165192;
        public static final int calcola = 2131165194;
        public static final int centigradi = 2131165201;
        public static final int conferma = 2131165197;
        public static final int forcella = 2131165191;
        public static final int hello_world = 2131165188;
        public static final int impostazioni = 2131165196;
        public static final int impostazioni_txt = 2131165200;
        public static final int polselli_bottom = 2131165190;
        public static final int polselli_bottom_1 = 2131165189;
        public static final int reset = 2131165195;
        public static final int spirale = 2131165193;
        public static final int url_immagine = 2131165184;
        public static final int url_immagine_it = 2131165185;
    }

    public static final class color {
        public static final int bianco = 2130968578;
        public static final int bottom_color_tv = 2130968580;
        public static final int bck_pulsanti = 2130968576;
        public static final int txt_color = 2130968577;
        public static final int button_macchina = 2130968579;
        public static final int verde = 2130968581;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class integer {
        public static final int temperatura_forcella = 2131099648;
        public static final int temperatura_bracci = 2131099649;
        public static final int temperatura_spirale = 2131099650;
        public static final int temperatura_impasto = 2131099651;
        public static final int per_temperatura_impasto = 2131099652;
    }

    public static final class id {
        public static final int ActivityMainCalcola = 2131361802;
        public static final int ActivityMainReset = 2131361804;
        public static final int ActivityBracciBT = 2131361798;
        public static final int SpiraleET = 2131361807;
        public static final int ActivityTemperaturaET = 2131361800;
        public static final int ForcellaET = 2131361805;
        public static final int ActivityMainRisultato = 2131361803;
        public static final int ActivityHeaderBar = 2131361792;
        public static final int action_settings = 2131361809;
        public static final int SalvaBT = 2131361808;
        public static final int ActivityForcellaBT = 2131361797;
        public static final int ActivityBannerCambia = 2131361796;
        public static final int ActivitySpiraleBT = 2131361799;
        public static final int ActivityImpostazioniIV = 2131361793;
        public static final int BracciET = 2131361806;
        public static final int ActivityBottom = 2131361795;
        public static final int ActivityTemperaturaSimbolo = 2131361801;
        public static final int ActivityBanner = 2131361794;
    }

    public static final class style {
        public static final int ActivityLLFPFP = 2131230724;
        public static final int ActivityBT = 2131230725;
        public static final int ActivityLine = 2131230744;
        public static final int ActivityCTV = 2131230733;
        public static final int ActivityBanner = 2131230729;
        public static final int ActivitySpiraleBT = 2131230738;
        public static final int ActivityBollino = 2131230730;
        public static final int ActivityImpostazioniIV = 2131230728;
        public static final int ActivityRisultato = 2131230741;
        public static final int ActivityTemperaturaET = 2131230739;
        public static final int ActivityTV1 = 2131230734;
        public static final int ActivityLogoIV = 2131230727;
        public static final int ActivityForcellaBT = 2131230736;
        public static final int ActivityBracciBT = 2131230737;
        public static final int ActivityLLFP = 2131230723;
        public static final int ActivityBottomTV = 2131230748;
        public static final int ActivityCalcola = 2131230740;
        public static final int ActivityHeaderBar = 2131230726;
        public static final int ActivityBottom = 2131230731;
        public static final int ActivityTV = 2131230732;
        public static final int ActivityTV2 = 2131230735;
        public static final int AppTheme = 2131230720;
        public static final int ActivityLineRisultato = 2131230742;
        public static final int ActivityLineaGrigia = 2131230746;
        public static final int ActivityLLPouUpButton = 2131230751;
        public static final int ActivityReset = 2131230743;
        public static final int ActivityLLPopUp = 2131230749;
        public static final int ActivityIV = 2131230721;
        public static final int ActivityBottomTV1 = 2131230747;
        public static final int ActivityLineaBianca = 2131230745;
        public static final int AppBaseTheme = 2131230752;
        public static final int ActivityET = 2131230722;
        public static final int ActivityLLPopUpTitle = 2131230750;
    }
}
