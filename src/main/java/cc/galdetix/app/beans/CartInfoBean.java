/*
 * Holds the shopping cart reply. DataBean carries the cart totals and a list of ProductsBean, and
 * each product carries its own list of PromotionsBean. The totals sit beside the product list
 * rather than being computed from it, so a caller reading them gets whatever values were set.
 * Prices and counts are numeric fields, while ids, state and feature flags stay as text.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 购物车数据
 */
public class CartInfoBean {

    /**
     * data : {"totalAmountPayable":"9836000","totalProductCount":"218","products":[{"description":"金胡城","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"14000","state":"1","productId":"118316","productCount":"2","productName":"测试8"},{"description":"/y","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"26000","state":"1","productId":"118376","productCount":"2","productName":"exp2"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"49000","state":"1","productId":"118407","productCount":"2","productName":"yuerzhanghu"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"100","state":"1","productId":"147014","productCount":"1","productName":"测试绑定接点"},{"description":"不要秒啊秒啊","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"100","state":"1","productId":"147015","productCount":"1","productName":"测试测试啊"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"5500000","state":"1","productId":"168803","productCount":"25","productName":"forplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"1000000","state":"1","productId":"168805","productCount":"100","productName":"forkkplusplusplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"3400000","state":"1","productId":"168807","productCount":"100","productName":"forplusplusplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"2900000","state":"1","productId":"168808","productCount":"1","productName":"forAll"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"20000","state":"1","productId":"168809","productCount":"2","productName":"forForPlus2"}]}
     * success : true
     */

    private DataBean data;
    private String success;

    public DataBean getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Neither total is derived from products here. In the sample, the listed payablePrice values
     * add up to 12909200, not the 9836000 given as totalAmountPayable, and the product counts add
     * up to 236, not 218. Re-summing the list therefore does not reproduce these fields.
     */
    public static class DataBean {
        /**
         * totalAmountPayable : 9836000
         * totalProductCount : 218
         * products : [{"description":"金胡城","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"14000","state":"1","productId":"118316","productCount":"2","productName":"测试8"},{"description":"/y","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"26000","state":"1","productId":"118376","productCount":"2","productName":"exp2"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"49000","state":"1","productId":"118407","productCount":"2","productName":"yuerzhanghu"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"100","state":"1","productId":"147014","productCount":"1","productName":"测试绑定接点"},{"description":"不要秒啊秒啊","promotions":[],"selected":"true","feature":"1","listPageImgUri":"/y","payablePrice":"100","state":"1","productId":"147015","productCount":"1","productName":"测试测试啊"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"5500000","state":"1","productId":"168803","productCount":"25","productName":"forplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"1000000","state":"1","productId":"168805","productCount":"100","productName":"forkkplusplusplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"3400000","state":"1","productId":"168807","productCount":"100","productName":"forplusplusplus"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"2900000","state":"1","productId":"168808","productCount":"1","productName":"forAll"},{"description":"/y","promotions":[],"selected":"true","feature":"0","listPageImgUri":"/y","payablePrice":"20000","state":"1","productId":"168809","productCount":"2","productName":"forForPlus2"}]
         */

        private double totalAmountPayable;
        /**
         * totalProductCount is an int while the amount is a double, and both start at 0 until set.
         */
        private int totalProductCount;
        /**
         * Null until setProducts runs. An empty list and a null list are different states, and the
         * getter returns whichever was stored.
         */
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * Returns the amount as a double with no unit conversion. The sample values are whole
         * numbers such as 9836000, and this class does not scale them.
         */
        public double getTotalAmountPayable() {
            return totalAmountPayable;
        }

        public int getTotalProductCount() {
            return totalProductCount;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public void setTotalAmountPayable(double totalAmountPayable) {
            this.totalAmountPayable = totalAmountPayable;
        }

        public void setTotalProductCount(int totalProductCount) {
            this.totalProductCount = totalProductCount;
        }

        /**
         * One cart line. Each line keeps its own price, count and selection flag, and nothing in
         * this class links a line back to the cart totals or to other lines with the same
         * productId.
         */
        public static class ProductsBean {
            /**
             * description : 金胡城
             * promotions : []
             * selected : true
             * feature : 1
             * listPageImgUri : /y
             * payablePrice : 14000
             * state : 1
             * productId : 118316
             * productCount : 2
             * productName : 测试8
             */

            private String description;
            private String feature;//是否有正在进行一件代发(0:否,1:是)
            private String listPageImgUri;
            /**
             * Stored as a double with no rounding or scaling; it reads 0.0 until set.
             */
            private double payablePrice;
            /**
             * Kept as text, so checks compare strings such as "0", "1" or "2" with equals. A value
             * outside those three gets no special handling here.
             */
            private String state;//商品状态 （0:可售 1:无货 2:下架）
            private String productId;
            /**
             * An int that reads 0 until set, so a line with no count set looks like a line with
             * zero items.
             */
            private int productCount;
            private String productName;
            /**
             * A primitive boolean that starts false, so a line never marked selected reads as
             * unselected.
             */
            private boolean selected;
            /**
             * Each product carries its own promotions list. The sample shows it empty, and an
             * empty list differs from null, which is what the field holds until setPromotions
             * runs.
             */
            private List<PromotionsBean> promotions;

            public String getDescription() {
                return description;
            }

            public String getFeature() {
                return feature;
            }

            public String getListPageImgUri() {
                return listPageImgUri;
            }

            public double getPayablePrice() {
                return payablePrice;
            }

            public int getProductCount() {
                return productCount;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            /**
             * Returns the promotions list itself, not a copy, so adding to it changes this product
             * line.
             */
            public List<PromotionsBean> getPromotions() {
                return promotions;
            }

            public String getState() {
                return state;
            }

            /**
             * The boolean getter uses the is prefix rather than get, built on the selected field
             * name.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFeature(String feature) {
                this.feature = feature;
            }

            public void setListPageImgUri(String listPageImgUri) {
                this.listPageImgUri = listPageImgUri;
            }

            public void setPayablePrice(double payablePrice) {
                this.payablePrice = payablePrice;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setPromotions(List<PromotionsBean> promotions) {
                this.promotions = promotions;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * One promotion on a product line. All five values are Strings, so type comparisons,
             * such as against "8", are text comparisons.
             */
            public static class PromotionsBean {
                private String id; // 活动编号。目前只有在活动类型为柜台产品（8）时，才有对应的产品ID。
                private String level; // 产品级别
                private String name; // 营销活动名称
                private String tag;//产品标签
                private String type; // 营销活动类型

                /**
                 * Returns null until setId runs. Nothing here ties its value to type.
                 */
                public String getId() {
                    return id;
                }

                public String getLevel() {
                    return level;
                }

                public String getName() {
                    return name;
                }

                public String getTag() {
                    return tag;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
