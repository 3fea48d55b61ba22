/*
 * Holds the product category tree, two levels deep. Each RowsBean is a top-level category with an
 * id, a name and a list of ChildCategoryBean, and each child adds an image url beside its own id
 * and name. A child has no list of its own, so the tree stops at two levels.
 */
package cc.galdetix.app.beans;

import java.util.List;

/**
 * 商品分类
 */
public class CategoryBean {


    /**
     * rows : [{"categoryId":"-101","childCategory":[{"categroyImgUrl":"/y","categoryName":"子分类_-101_1","categoryId":"-101-1"},{"categroyImgUrl":"/y","categoryName":"子分类_-101_2","categoryId":"-101-2"}],"categoryName":"一级分类测试"},{"categoryId":"0","childCategory":[],"categoryName":"没有分类"}]
     * success : true
     */

    private String success;
    /**
     * The top-level list, null until setRows runs.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getSuccess() {
        return success;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class RowsBean {
        /**
         * categoryId : -101
         * childCategory : [{"categroyImgUrl":"/y","categoryName":"子分类_-101_1","categoryId":"-101-1"},{"categroyImgUrl":"/y","categoryName":"子分类_-101_2","categoryId":"-101-2"}]
         * categoryName : 一级分类测试
         */

        private String categoryId;
        private String categoryName;
        /**
         * Can be empty, as for the sample category with id "0", so code that renders children must
         * handle a row with none. The field is also null until setChildCategory runs.
         */
        private List<ChildCategoryBean> childCategory;

        /**
         * Ids are text and can hold values a number parser would reject, such as the sample's
         * "-101" parent and "-101-1" child, so they stay Strings.
         */
        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<ChildCategoryBean> getChildCategory() {
            return childCategory;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setChildCategory(List<ChildCategoryBean> childCategory) {
            this.childCategory = childCategory;
        }

        public static class ChildCategoryBean {
            /**
             * categroyImgUrl : /y
             * categoryName : 子分类_-101_1
             * categoryId : -101-1
             */

            private String categroyImgUrl;
            private String categoryName;
            private String categoryId;

            public String getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            /**
             * The getter and setter keep the field's spelling categroyImgUrl. Renaming one side
             * alone would split it from the field and from the sample key.
             */
            public String getCategroyImgUrl() {
                return categroyImgUrl;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setCategroyImgUrl(String categroyImgUrl) {
                this.categroyImgUrl = categroyImgUrl;
            }
        }
    }
}
