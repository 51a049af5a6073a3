package solrivio.demo;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bkcolor=0x7f020020;
        public static final int center_pop=0x7f020001;
        public static final int ic_background=0x7f020002;
        public static final int ic_down=0x7f020003;
        public static final int ic_down_light=0x7f020004;
        public static final int ic_down_pressed=0x7f020005;
        public static final int ic_duty=0x7f020006;
        public static final int ic_duty_light=0x7f020007;
        public static final int ic_duty_pressed=0x7f020008;
        public static final int ic_home=0x7f020009;
        public static final int ic_home_light=0x7f02000a;
        public static final int ic_home_pressed=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ic_resume=0x7f02000d;
        public static final int ic_resume2=0x7f02000e;
        public static final int ic_resume_light=0x7f02000f;
        public static final int ic_resume_pressed=0x7f020010;
        public static final int ic_search=0x7f020011;
        public static final int ic_search2=0x7f020012;
        public static final int ic_search_light=0x7f020013;
        public static final int ic_search_pressed=0x7f020014;
        public static final int ic_up=0x7f020015;
        public static final int ic_up_light=0x7f020016;
        public static final int ic_up_pressed=0x7f020017;
        public static final int icon_blue=0x7f020018;
        public static final int icon_gray=0x7f020019;
        public static final int icon_green=0x7f02001a;
        public static final int icon_marka=0x7f02001b;
        public static final int icon_red=0x7f02001c;
        public static final int left=0x7f02001d;
        public static final int pop=0x7f02001e;
        public static final int right=0x7f02001f;
    }
    public static final class id {
        public static final int RadioButton_1000=0x7f07001c;
        public static final int RadioButton_2000=0x7f07001d;
        public static final int RadioButton_500=0x7f07001b;
        public static final int RadioButton_all=0x7f07001a;
        public static final int bikesearch=0x7f070003;
        public static final int bikesearchkey=0x7f070002;
        public static final int bmapView=0x7f070008;
        public static final int boundsSearch=0x7f070026;
        public static final int button1=0x7f070013;
        public static final int button2=0x7f070014;
        public static final int button3=0x7f070015;
        public static final int city=0x7f070020;
        public static final int clat=0x7f070010;
        public static final int clon=0x7f07000f;
        public static final int cusroute=0x7f070031;
        public static final int detailsSearch=0x7f070027;
        public static final int distance=0x7f070019;
        public static final int drive=0x7f07002e;
        public static final int dutying=0x7f070006;
        public static final int end=0x7f07002d;
        public static final int geocode=0x7f070022;
        public static final int geocodekey=0x7f070021;
        public static final int high=0x7f070005;
        public static final int information=0x7f070012;
        public static final int listLinearLayout=0x7f070009;
        public static final int listView=0x7f070029;
        public static final int low=0x7f070004;
        public static final int mapresume=0x7f070007;
        public static final int menu_settings=0x7f070032;
        public static final int mypoint=0x7f070001;
        public static final int name=0x7f070011;
        public static final int nearbySearch=0x7f070025;
        public static final int overlookangle=0x7f07001f;
        public static final int pickedate=0x7f07000d;
        public static final int picksdate=0x7f07000b;
        public static final int pop_text=0x7f07002b;
        public static final int popup_view=0x7f07002a;
        public static final int regionSearch=0x7f070024;
        public static final int resume=0x7f070018;
        public static final int reversegeocode=0x7f070023;
        public static final int rotateangle=0x7f07001e;
        public static final int search=0x7f070017;
        public static final int search_info=0x7f07000e;
        public static final int searchkey=0x7f070016;
        public static final int showedate=0x7f07000c;
        public static final int showsdate=0x7f07000a;
        public static final int start=0x7f07002c;
        public static final int text_Info=0x7f070028;
        public static final int transit=0x7f07002f;
        public static final int walk=0x7f070030;
        public static final int webview=0x7f070000;
    }
    public static final class layout {
        public static final int activity_aboutus=0x7f030000;
        public static final int activity_bikeflow=0x7f030001;
        public static final int activity_bikemap=0x7f030002;
        public static final int activity_borrowbike=0x7f030003;
        public static final int activity_borrowinfo=0x7f030004;
        public static final int activity_cardflow=0x7f030005;
        public static final int activity_collect=0x7f030006;
        public static final int activity_collectlist=0x7f030007;
        public static final int activity_item=0x7f030008;
        public static final int activity_itemizedoverlay=0x7f030009;
        public static final int activity_itemlist=0x7f03000a;
        public static final int activity_locationoverlay=0x7f03000b;
        public static final int activity_main=0x7f03000c;
        public static final int geocoder=0x7f03000d;
        public static final int lbssearch=0x7f03000e;
        public static final int loadingpage=0x7f03000f;
        public static final int main=0x7f030010;
        public static final int pop_left=0x7f030011;
        public static final int pop_right=0x7f030012;
        public static final int popup_view=0x7f030013;
        public static final int routeplan=0x7f030014;
    }
    public static final class menu {
        public static final int activity_main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_aboutus=0x7f040009;
        public static final int menu_bikeflow=0x7f04000b;
        public static final int menu_borrow=0x7f040008;
        public static final int menu_cardflow=0x7f04000a;
        public static final int menu_collect=0x7f040005;
        public static final int menu_exit=0x7f040007;
        public static final int menu_list=0x7f040006;
        public static final int menu_offline=0x7f040004;
        public static final int menu_settings=0x7f040002;
        public static final int menu_terminal=0x7f04000c;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
        public static final int MyTheme_NoTitleBar_CustomBackground=0x7f050001;
    }
}
