package com.taldenor.app;

/**
 * MainActivity'nin UI işlerinden birini koda göre çalıştırır:
 * 0 aktiviteyi yeniden oluşturur, 1 açılış perdesini soldurur,
 * diğerleri {@link MainActivity#acilisiGizle()} çağırır.
 */
final class MainActivityRunnable implements Runnable {

    final int eylem;
    final MainActivity aktivite;

    MainActivityRunnable(MainActivity aktivite, int eylem) {
        this.eylem = eylem;
        this.aktivite = aktivite;
    }

    @Override
    public void run() {
        switch (eylem) {
            case 0:
                aktivite.recreateIfAlive();
                break;
            case 1:
                aktivite.fadeOutAcilis();
                break;
            // Code 2 lands here. acilisiGizle reposts code 1 on the UI thread, so the fade always
            // runs there.
            default:
                aktivite.acilisiGizle();
        }
    }
}
