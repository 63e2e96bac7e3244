/*
 * Holds fixed catalogues of apps, each entry a package name, a literal display name and a drawable
 * id, grouped into one startup array and ten category arrays. All arrays are built when the class
 * is first initialised, and localizedAppsList then joins the ten category arrays into one list of
 * 46 entries; the startup array is left out of that list. The same package can sit in several
 * arrays as separate LocalizedApp objects, which still compare equal because LocalizedApp equality
 * looks only at the package name. Display names are string literals, so they do not change with
 * the device language.
 */
package com.samsung.uaedgelauncher.model.application.util;

import com.samsung.uaedgelauncher.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class LocalizedAppInfo {
    /**
     * Private so the class is never instantiated; everything it offers is static.
     */
    private LocalizedAppInfo() {
    }

    /**
     * Startup set of nine apps. All but one of these packages also appear in a category array, as
     * distinct objects that compare equal to the ones here, so checks such as contains or indexOf
     * on the combined list can find them by package.
     */
    public static final LocalizedApp[] initialAppPackages = {new LocalizedApp("ua.tickets.gd", "Tickets.ua Trains",
                                                                              R.drawable.ticketszhd),
                                                             new LocalizedApp("ua.privatbank.ap24", "Приват 24",
                                                                              R.drawable.privat24),
                                                             new LocalizedApp("com.menyala", "Меняла", R.drawable.menala),
                                                             new LocalizedApp("ua.novaposhtaa", "Нова пошта",
                                                                              R.drawable.novaposhta),
                                                             new LocalizedApp("com.portmone2.android", "Portmone",
                                                                              R.drawable.portmone),
                                                             new LocalizedApp("com.samsung.android.voc",
                                                                              "Samsung Members",
                                                                              R.drawable.samsung_members),
                                                             new LocalizedApp("ua.com.uklontaxi", "Uklon Taxi",
                                                                              R.drawable.uklon),
                                                             new LocalizedApp("ua.wog", "WOG PRIDE", R.drawable.wog),
                                                             new LocalizedApp("com.trinetix.eda", "Eda.ua",
                                                                              R.drawable.eda)};

    /**
     * Six finance entries, copied first into localizedAppsList at positions 0 to 5 (zero-based);
     * four of its packages repeat ones from the startup set.
     */
    public static final LocalizedApp[] financePackages = {new LocalizedApp("ua.privatbank.ap24", "Приват 24",
                                                                           R.drawable.privat24),
                                                          new LocalizedApp("com.menyala", "Меняла", R.drawable.menala),
                                                          new LocalizedApp("ua.novaposhtaa", "Нова пошта",
                                                                           R.drawable.novaposhta),
                                                          new LocalizedApp("com.portmone2.android", "Portmone",
                                                                           R.drawable.portmone),
                                                          new LocalizedApp("com.paypal.android.p2pmobile", "PayPal",
                                                                           R.drawable.paypal),
                                                          new LocalizedApp("ua.easypay.clientandroid", "EasyPay",
                                                                           R.drawable.easypay)};

    /**
     * Six transport entries, added second at positions 6 to 11; two of its packages also appear in
     * the startup set.
     */
    public static final LocalizedApp[] transportPackages = {new LocalizedApp("ua.com.uklontaxi", "Uklon Taxi",
                                                                             R.drawable.uklon),
                                                            new LocalizedApp("com.ubercab", "Uber",
                                                                             R.drawable.uber),
                                                            new LocalizedApp("ru.dublgis.dgismobile", "2\u0413I\u0421",
                                                                             R.drawable.gis),
                                                            new LocalizedApp("ua.tickets.avia", "Tickets.ua Avia",
                                                                             R.drawable.ticketsavia),
                                                            new LocalizedApp("ua.tickets.gd", "Tickets.ua Trains",
                                                                             R.drawable.ticketszhd),
                                                            new LocalizedApp("ru.yandex.yandexbus", "Транспорт",
                                                                             R.drawable.yandextransport)};

    /**
     * Eight social entries, the largest group, added third at positions 12 to 19; none of its
     * packages appear in the startup set.
     */
    public static final LocalizedApp[] socialPackages = {new LocalizedApp("com.skype.raider", "Skype",
                                                                          R.drawable.skype),
                                                         new LocalizedApp("com.viber.voip", "Viber",
                                                                          R.drawable.viber),
                                                         new LocalizedApp("com.vkontakte.android", "VK",
                                                                          R.drawable.vk),
                                                         new LocalizedApp("com.twitter.android", "Twitter",
                                                                          R.drawable.twitter),
                                                         new LocalizedApp("com.facebook.katana", "Facebook",
                                                                          R.drawable.facebook),
                                                         new LocalizedApp("com.instagram.android", "Instagram",
                                                                          R.drawable.instagram),
                                                         new LocalizedApp("ru.ok.android", "Odnoklassniki",
                                                                          R.drawable.odnoklassniki),
                                                         new LocalizedApp("com.google.android.gm", "Gmail",
                                                                          R.drawable.gmail)};

    /**
     * Two food entries at positions 20 and 21; the first shares its package with the startup set.
     */
    public static final LocalizedApp[] foodPackages = {new LocalizedApp("com.trinetix.eda", "Eda.ua", R.drawable.eda),
                                                       new LocalizedApp("com.ekipazh.android_beta", "Екіпаж Сервіс",
                                                                        R.drawable.ekipazhservice)};

    /**
     * Five shopping entries at positions 22 to 26; none overlap the startup set.
     */
    public static final LocalizedApp[] shoppingPackages = {new LocalizedApp("ua.slando", "OLX.ua", R.drawable.olx),
                                                           new LocalizedApp("ua.prom.b2c", "Prom.ua Покупки",
                                                                            R.drawable.promua),
                                                           new LocalizedApp("com.ria.auto", "AUTO.RIA",
                                                                            R.drawable.autoria),
                                                           new LocalizedApp("ua.superdeal.app", "SuperDeal",
                                                                            R.drawable.superdeal),
                                                           new LocalizedApp("com.lamoda.lite", "Lamoda",
                                                                            R.drawable.lamoda)};

    /**
     * Four sport entries at positions 27 to 30 of the combined list.
     */
    public static final LocalizedApp[] sportPackages = {new LocalizedApp("com.mk.uaf", "UA-Football",
                                                                         R.drawable.uafootball),
                                                        new LocalizedApp("com.livescore", "LiveScore",
                                                                         R.drawable.livescore),
                                                        new LocalizedApp("com.betinvest.favorit_sport_com_ua_info",
                                                                         "Фаворит Спорт", R.drawable.favorit),
                                                        new LocalizedApp("com.appteka.sportexpress",
                                                                         "Спорт-Экспресс", R.drawable.sportexpress)};

    /**
     * Three entertainment entries at positions 31 to 33.
     */
    public static final LocalizedApp[] entertainmentPackages = {new LocalizedApp("com.megogo.application", "MEGOGO",
                                                                                 R.drawable.megogo),
                                                                new LocalizedApp("com.worldradios.ukraine",
                                                                                 "Радио Украина",
                                                                                 R.drawable.ukrradio),
                                                                new LocalizedApp("com.p74.player", "Зайцев.нет",
                                                                                 R.drawable.zaitcevnet)};

    /**
     * Four auto entries at positions 34 to 37; the first shares its package with the startup set.
     */
    public static final LocalizedApp[] autoPackages = {new LocalizedApp("ua.wog", "WOG PRIDE", R.drawable.wog),
                                                       new LocalizedApp("com.myfishka.android", "Fishka",
                                                                        R.drawable.fishka),
                                                       new LocalizedApp("ch.socarenergy", "SOCAR",
                                                                        R.drawable.socar),
                                                       new LocalizedApp("ru.multigo.multitoplivo", "MultiGo Топливо",
                                                                        R.drawable.multigo)};

    /**
     * Five news entries at positions 38 to 42.
     */
    public static final LocalizedApp[] newsPackages = {new LocalizedApp("ua.tsn.TCH_3", "TCH", R.drawable.tsn),
                                                       new LocalizedApp("ua.portal_112", "112 Україна",
                                                                        R.drawable.new112s),
                                                       new LocalizedApp("ua.com.tv24.news", "24 Канал",
                                                                        R.drawable.news24),
                                                       new LocalizedApp("net.censor.censornet.release", "Цензор.НЕТ",
                                                                        R.drawable.censornet),
                                                       new LocalizedApp("ru.gismeteo.gismeteo", "Gismeteo",
                                                                        R.drawable.gismeteo)};

    /**
     * Three connection entries, added last at positions 43 to 45.
     */
    public static final LocalizedApp[] connectionPackages = {new LocalizedApp("com.kyivstar.mykyivstar", "Мій Київстар",
                                                                              R.drawable.kyivstar),
                                                             new LocalizedApp("com.life.my", "Мій lifecell",
                                                                              R.drawable.lifecell),
                                                             new LocalizedApp("org.zwanoo.android.speedtest",
                                                                              "Speedtest.net", R.drawable.speedtest)};

    /**
     * Built during static initialisation, so this declaration must stay below every array the
     * builder reads; placed above them, those arrays would still be null when the builder runs. No
     * package occurs in two of the ten category arrays, so the list holds no duplicates by
     * package. It is a shared static list, so any code that adds or removes entries changes what
     * every other reader sees.
     */
    public static ArrayList<LocalizedApp> localizedAppsList = getLocalizedAppsList();

    /**
     * Concatenates the category arrays in declaration order, finance through connection. addAll
     * copies the array slots into the new list, so later changes to the list leave the arrays
     * untouched, while the LocalizedApp objects themselves are the same instances the arrays hold.
     */
    private static ArrayList<LocalizedApp> getLocalizedAppsList() {
        // Writes the static field directly as well as returning it, so the field initializer ends
        // up storing this same list object; running this again would replace the field with a
        // fresh list.
        localizedAppsList = new ArrayList<LocalizedApp>();
        localizedAppsList.addAll(Arrays.asList(financePackages));
        localizedAppsList.addAll(Arrays.asList(transportPackages));
        localizedAppsList.addAll(Arrays.asList(socialPackages));
        localizedAppsList.addAll(Arrays.asList(foodPackages));
        localizedAppsList.addAll(Arrays.asList(shoppingPackages));
        localizedAppsList.addAll(Arrays.asList(sportPackages));
        localizedAppsList.addAll(Arrays.asList(entertainmentPackages));
        localizedAppsList.addAll(Arrays.asList(autoPackages));
        localizedAppsList.addAll(Arrays.asList(newsPackages));
        localizedAppsList.addAll(Arrays.asList(connectionPackages));

        // The result holds 6 + 6 + 8 + 2 + 5 + 4 + 3 + 4 + 5 + 3 = 46 entries.
        return localizedAppsList;
    }
}
