package cc.galdetix.app.beans;

/** An element of SplashesListInfoBean.rows; no caller reads its fields. */
public class SplashesInfoBean {
}
