/*
 * Holds one page of product search results: a rows list, a total count and a success string. Row
 * fields use snake_case names, and their accessors keep those names, such as getProduct_id and
 * getSale_price. Code written against the camelCase product rows elsewhere in this package will
 * therefore not line up with them.
 */
package cc.galdetix.app.beans;

import java.util.List;

public class SearchResultProductListBean {

    private List<RowsBean> rows;
    /**
     * total is a standalone int that defaults to 0; nothing ties it to rows.size().
     */
    private int total;
    private String success;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean {
        private String description;
        private String feature;
        /**
         * list_page_img_uri is stored as given text; nothing here checks or resolves it.
         */
        private String list_page_img_uri;
        private String product_id;
        private String product_name;
        /**
         * promo_price and sale_price are primitive doubles, so a missing price reads as 0.0 rather
         * than null.
         */
        private double promo_price;
        private double sale_price;

        public String getDescription() {
            return description;
        }

        public String getFeature() {
            return feature;
        }

        public String getList_page_img_uri() {
            return list_page_img_uri;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getPromo_price() {
            return promo_price;
        }

        public double getSale_price() {
            return sale_price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public void setList_page_img_uri(String list_page_img_uri) {
            this.list_page_img_uri = list_page_img_uri;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setPromo_price(double promo_price) {
            this.promo_price = promo_price;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }
    }
}
