/*
 * Holds a page layout as a tree of plain data objects: IndexTemplatePageBean carries one PageBean,
 * whose content list holds ContentBean components, each pointing to a StyleBean, a ParamsBean and
 * lists of DateBean items, and a DateBean can nest further DateBean entries through hotspotData.
 * Most methods just read or write one field with no checks or conversions, so unset references
 * read back as null and unset numbers and flags as zero or false. Logic lives only in
 * ParamsBean.isShowCart and isShowIcon, which turn string flags into booleans, and in the DateBean
 * link accessors, which keep camel-case and snake-case field pairs in step, so there the order of
 * setter calls matters.
 */
package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Adds one field, page, on top of whatever BaseResponse holds. Nothing in this class fills page
 * itself, so getPage returns null until setPage is called or the field is written by some other
 * means, and code that walks into getPage().getContent() has to check for null first.
 */
public class IndexTemplatePageBean extends BaseResponse {

    /**
     * Root of the layout tree. Its default is null, and because getPage and setPage hand the
     * reference straight through, the tree a caller reads is the same object the caller or a
     * mapper stored, not a snapshot of it.
     */
    private PageBean page;

    /**
     * Returns the stored object itself; edits made through the result change this response's page,
     * since no copy is made here.
     */
    public PageBean getPage() {
        return page;
    }

    /**
     * Stores the reference as given, null included; a later setPage replaces it, and the previous
     * PageBean is no longer reachable from this response.
     */
    public void setPage(PageBean page) {
        this.page = page;
    }

    /**
     * One page: identifying text fields plus the ordered component list. Being a static nested
     * class, it can be created with no enclosing IndexTemplatePageBean instance, and it implements
     * Serializable so it and its nested types can go through Java serialization, which also
     * requires each stored list's runtime class to be serializable.
     */
    public static class PageBean implements Serializable {

        private String id;
        private String name;
        /**
         * Kept as text rather than a boolean; this class gives no value any meaning, so any test
         * for a home page has to compare strings, and a missing value reads as null rather than
         * false.
         */
        private String is_home;
        private String template_id;
        private String key;
        /**
         * Components in list order. The list is stored by reference, so later changes to the
         * caller's list show through getContent; it is null until setContent is called, and an
         * empty list and a null list are two different states here.
         */
        private List<ContentBean> content;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIs_home() {
            return is_home;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns the live list or null; callers iterating it must handle both, and adding or
         * removing items through it changes this page's components directly.
         */
        public List<ContentBean> getContent() {
            return content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_home(String is_home) {
            this.is_home = is_home;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Replaces the whole list reference; no merge with earlier content happens, and no element
         * is checked for null.
         */
        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * One component of the page. Besides its own text fields it links three kinds of child
         * data, style for look, params for options and data for item lists, plus an integer area
         * list; any of them may be null, since none is created by default.
         */
        public static class ContentBean implements Serializable {

            private String id;
            private String name;
            private String icon;
            private StyleBean style;
            private ParamsBean params;
            /**
             * The field carries the "is" prefix while its accessors, isShow and setShow, describe
             * a property named show. Code that binds by field name sees isShow; code that goes
             * through bean accessors sees show. The same split holds for isHide below.
             */
            private boolean isShow;
            private String itemId;
            /**
             * Independent of isShow: both can be true, or both false, at once, because no method
             * here checks one against the other.
             */
            private boolean isHide;

            /**
             * A list of integers with no length or range rule enforced here; it is null until
             * setArea is called, and it is stored as given.
             */
            private List<Integer> area;
            /**
             * Item list for this component, separate from ParamsBean.data; setting one list leaves
             * the other untouched.
             */
            private List<DateBean> data;

            /**
             * Returns the stored list or null, not a copy.
             */
            public List<Integer> getArea() {
                return area;
            }

            /**
             * Returns the live item list or null; elements may themselves nest DateBean lists
             * through hotspotData.
             */
            public List<DateBean> getData() {
                return data;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * Null until setStyle is called; there is no fallback StyleBean, so defaults such as
             * buyStyle only apply once a StyleBean object exists.
             */
            public StyleBean getStyle() {
                return style;
            }

            /**
             * Null until setParams is called; the true-by-default display flags in ParamsBean take
             * effect only after some ParamsBean is attached.
             */
            public ParamsBean getParams() {
                return params;
            }

            /**
             * Returns false for a ContentBean nobody has set, since a boolean field starts false.
             */
            public boolean isShow() {
                return isShow;
            }

            public boolean isHide() {
                return isHide;
            }

            public String getItemId() {
                return itemId;
            }

            /**
             * Stored by reference with no validation of its integers.
             */
            public void setArea(List<Integer> area) {
                this.area = area;
            }

            public void setData(List<DateBean> data) {
                this.data = data;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setStyle(StyleBean style) {
                this.style = style;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            /**
             * Writes the isShow field; the parameter name differs from the field, so no qualifier
             * is needed to reach it.
             */
            public void setShow(boolean show) {
                isShow = show;
            }

            /**
             * Writes isHide only; isShow keeps its value.
             */
            public void setHide(boolean hide) {
                isHide = hide;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            /**
             * Display settings for one component. Colours, styles and alignments are free text and
             * nothing here checks their format; numeric sizes and margins are ints that read as 0
             * when never set, so a 0 cannot be told apart from an explicitly stored zero.
             */
            public static class StyleBean implements Serializable {

                private String style;
                private String color;
                private String background;
                private String backgroundcolor;
                private boolean showTitle;
                private String titleColor;
                /**
                 * Defaults to 0; no bounds are applied, so a negative or very large size is stored
                 * unchanged.
                 */
                private int titleFontSize;
                private boolean showSubtitle;
                private String subtitleColor;
                private int subtitleFontSize;
                /**
                 * Same field-versus-property split as ContentBean.isShow: the field is isBold, the
                 * accessor pair isBold and setBold names a property bold. isItalic follows the
                 * same pattern.
                 */
                private boolean isBold;
                private boolean isItalic;
                private String textAlign;
                private String dotStyle;
                private String dotAlign;
                private String markColor;
                private String listStyle;
                private String audioStyle;
                private String navShape;
                private String navStyle;
                private String leftNavColor;
                private String rightNavColor;

                /**
                 * The only StyleBean field with a starting value. A freshly built StyleBean
                 * returns "buybtn1" from getBuyStyle until setBuyStyle runs; passing null then
                 * stores null, and the starting value is not restored afterwards.
                 */
                private String buyStyle="buybtn1";
                /**
                 * Held as a string, unlike the int margins next to it, so any numeric use of
                 * radius needs parsing by the caller.
                 */
                private String radius;
                /**
                 * Separate from ParamsBean.marginTB; the two are never synchronised, so a
                 * component can carry different values in its style and its params.
                 */
                private int marginTB;
                private int margin;
                private boolean showText;

                /**
                 * Free text, like the other style strings; no list of accepted themes is checked
                 * here.
                 */
                private String theme;
                private boolean showIcon;
                private String iconColor;
                private boolean showRemark;
                private String noticeStyle;

                public String getAudioStyle() {
                    return audioStyle;
                }

                public void setAudioStyle(String audioStyle) {
                    this.audioStyle = audioStyle;
                }

                public String getDotStyle() {
                    return dotStyle;
                }

                public void setDotStyle(String dotStyle) {
                    this.dotStyle = dotStyle;
                }

                public String getDotAlign() {
                    return dotAlign;
                }

                public void setDotAlign(String dotAlign) {
                    this.dotAlign = dotAlign;
                }

                public String getMarkColor() {
                    return markColor;
                }

                public void setMarkColor(String markColor) {
                    this.markColor = markColor;
                }

                public String getListStyle() {
                    return listStyle;
                }

                public void setListStyle(String listStyle) {
                    this.listStyle = listStyle;
                }

                public String getLeftNavColor() {
                    return leftNavColor;
                }

                public void setLeftNavColor(String leftNavColor) {
                    this.leftNavColor = leftNavColor;
                }

                public String getRightNavColor() {
                    return rightNavColor;
                }

                public void setRightNavColor(String rightNavColor) {
                    this.rightNavColor = rightNavColor;
                }

                public String getNavShape() {
                    return navShape;
                }

                public void setNavShape(String navShape) {
                    this.navShape = navShape;
                }

                public String getNavStyle() {
                    return navStyle;
                }

                public void setNavStyle(String navStyle) {
                    this.navStyle = navStyle;
                }

                public String getStyle() {
                    return style;
                }

                public String getColor() {
                    return color;
                }

                public String getBackground() {
                    return background;
                }

                public String getBackgroundcolor() {
                    return backgroundcolor;
                }

                public boolean isShowTitle() {
                    return showTitle;
                }

                public String getTitleColor() {
                    return titleColor;
                }

                public int getTitleFontSize() {
                    return titleFontSize;
                }

                public boolean isShowSubtitle() {
                    return showSubtitle;
                }

                public String getSubtitleColor() {
                    return subtitleColor;
                }

                public int getSubtitleFontSize() {
                    return subtitleFontSize;
                }

                public boolean isBold() {
                    return isBold;
                }

                public boolean isItalic() {
                    return isItalic;
                }

                public String getTextAlign() {
                    return textAlign;
                }

                /**
                 * Reads a field declared further down; Java lets instance fields be used anywhere
                 * in their class, so the position of the declaration has no effect.
                 */
                public String getTextColor() {
                    return textColor;
                }

                public String getLineStyle() {
                    return lineStyle;
                }

                /**
                 * Ordinary instance fields despite their place after methods; both start as null.
                 */
                private String lineStyle;
                private String textColor;

                public void setStyle(String style) {
                    this.style = style;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setBackground(String background) {
                    this.background = background;
                }

                public void setBackgroundcolor(String backgroundcolor) {
                    this.backgroundcolor = backgroundcolor;
                }

                public void setShowTitle(boolean showTitle) {
                    this.showTitle = showTitle;
                }

                public void setTitleColor(String titleColor) {
                    this.titleColor = titleColor;
                }

                public void setTitleFontSize(int titleFontSize) {
                    this.titleFontSize = titleFontSize;
                }

                public void setShowSubtitle(boolean showSubtitle) {
                    this.showSubtitle = showSubtitle;
                }

                public void setSubtitleColor(String subtitleColor) {
                    this.subtitleColor = subtitleColor;
                }

                public void setSubtitleFontSize(int subtitleFontSize) {
                    this.subtitleFontSize = subtitleFontSize;
                }

                public void setBold(boolean bold) {
                    isBold = bold;
                }

                public void setItalic(boolean italic) {
                    isItalic = italic;
                }

                public void setTextAlign(String textAlign) {
                    this.textAlign = textAlign;
                }

                public void setTextColor(String textColor) {
                    this.textColor = textColor;
                }

                public void setLineStyle(String lineStyle) {
                    this.lineStyle = lineStyle;
                }

                /**
                 * Returns "buybtn1" on a new object, the value given at the field declaration,
                 * unless setBuyStyle changed it.
                 */
                public String getBuyStyle() {
                    return buyStyle;
                }

                public void setBuyStyle(String buyStyle) {
                    this.buyStyle = buyStyle;
                }

                public boolean isShowIcon() {
                    return showIcon;
                }

                public void setShowIcon(boolean showIcon) {
                    this.showIcon = showIcon;
                }

                public String getIconColor() {
                    return iconColor;
                }

                public void setIconColor(String iconColor) {
                    this.iconColor = iconColor;
                }

                public boolean isShowRemark() {
                    return showRemark;
                }

                public void setShowRemark(boolean showRemark) {
                    this.showRemark = showRemark;
                }

                public String getNoticeStyle() {
                    return noticeStyle;
                }

                public void setNoticeStyle(String noticeStyle) {
                    this.noticeStyle = noticeStyle;
                }

                public String getTheme() {
                    return theme;
                }

                public void setTheme(String theme) {
                    this.theme = theme;
                }

                public String getRadius() {
                    return radius;
                }

                public void setRadius(String radius) {
                    this.radius = radius;
                }

                public int getMarginTB() {
                    return marginTB;
                }

                public void setMarginTB(int marginTB) {
                    this.marginTB = marginTB;
                }

                public int getMargin() {
                    return margin;
                }

                public void setMargin(int margin) {
                    this.margin = margin;
                }

                public boolean isShowText() {
                    return showText;
                }

                public void setShowText(boolean showText) {
                    this.showText = showText;
                }

                /**
                 * Reads titleStyle, declared after this pair of methods; it starts as null like
                 * the other string settings.
                 */
                public String getTitleStyle() {
                    return titleStyle;
                }

                public void setTitleStyle(String titleStyle) {
                    this.titleStyle = titleStyle;
                }

                private String titleStyle;
            }

            /**
             * Options for one component. Most display flags start true and hideCommission starts
             * false, so a ParamsBean whose setters were never called reports everything as shown,
             * for example isShowPrice true, isShowStock true, isHideCommission false. Two flags,
             * showbuyBtn and showIcon, are strings instead of booleans and are read through
             * isShowCart and isShowIcon.
             */
            public static class ParamsBean implements Serializable {

                private String startDate;//开始日期
                private String endDate;//结束日期
                private String condition;
                private String headUrl;//头像url
                private String linkName;//按钮字
                private String linkUrl;//跳转链接

                private String audioUrl;
                private String videoUrl;

                private String type;

                /**
                 * Field initializers run when an object is built through a constructor, so these
                 * true values are in place before any setter; a setter called with false is the
                 * only way shown here to turn one off.
                 */
                private boolean showTitle=true;
                private boolean showShare=true;
                private boolean showExpress=true;
                /**
                 * The one display flag in this group that starts false.
                 */
                private boolean hideCommission=false;
                private boolean showStock=true;
                private boolean showSubTitle=true;
                private boolean showPrice=true;
                private boolean showNum=true;
                private boolean showProductPrice=true;
                private boolean showSales=true;

                /**
                 * Kept as a string and only interpreted by isShowCart; setShowbuyBtn stores any
                 * text unchanged, so a value such as "0" or "true" stays as written and simply
                 * makes isShowCart return false.
                 */
                private String showbuyBtn = "1"; //1显示

                /**
                 * Same pattern as showbuyBtn: the raw string is reachable through getShowIcon and
                 * setShowIcon, and isShowIcon turns it into a boolean.
                 */
                private String showIcon = "1"; //1显示
                private String iconName; //高亮icon
                private String iconText; //标题左边icn

                /**
                 * Stored as text, not a boolean; its accessors getIsTop and setIsTop expose a
                 * property named isTop with the prefix kept.
                 */
                private String isTop;
                private String height;
                private String content;
                private String edit;
                private String leftNav;
                private String leftNavLinkType;
                private String leftNavwxappLink;
                private String leftNavLinkUrl;
                private String rightNav;
                private String rightNavLinkType;
                private String rightNavwxappLink;
                private String rightNavLinkUrl;
                private String leftNavIconUnicode;
                private String rightNavIconUnicode;

                private String leftNavImg;
                private String rightNavImg;
                private String reserve;

                private String formId;

                private String expressType;
                private String thumb;

                private String imgUrl;//图片url
                private String linkType;//跳转类型
                private String wxappLink;
                private String title;//标题
                private String subtitle;//文本标题
                /**
                 * Defaults to 0; setNum accepts any int, negative values included.
                 */
                private int num;

                /**
                 * Independent of StyleBean.marginTB; both exist and neither is copied from the
                 * other.
                 */
                private int marginTB;
                /**
                 * Text while the neighbouring width is an int, so the two need different handling
                 * when read.
                 */
                private String rowNum;
                private int width;
                private String value;
                private String priceType;//价格类型

                private String searchStyle;
                private String goodsId;
                /**
                 * Plain int starting at 0; no range is enforced, so values outside any expected
                 * opacity scale are kept as set.
                 */
                private int opacity;

                /**
                 * A long starting at 0; setFinishSeconds stores any value, negative included, with
                 * no unit conversion done here.
                 */
                private long finishSeconds;

                public String getExpressType() {
                    return expressType;
                }

                public long getFinishSeconds() {
                    return finishSeconds;
                }

                public void setFinishSeconds(long finishSeconds) {
                    this.finishSeconds = finishSeconds;
                }

                public void setExpressType(String expressType) {
                    this.expressType = expressType;
                }

                public boolean isShowExpress() {
                    return showExpress;
                }

                public void setShowExpress(boolean showExpress) {
                    this.showExpress = showExpress;
                }

                public boolean isHideCommission() {
                    return hideCommission;
                }

                public void setHideCommission(boolean hideCommission) {
                    this.hideCommission = hideCommission;
                }

                public String getFormId() {
                    return formId;
                }

                public void setFormId(String formId) {
                    this.formId = formId;
                }

                public String getLeftNavImg() {
                    return leftNavImg;
                }

                public void setLeftNavImg(String leftNavImg) {
                    this.leftNavImg = leftNavImg;
                }

                public String getRightNavImg() {
                    return rightNavImg;
                }

                public void setRightNavImg(String rightNavImg) {
                    this.rightNavImg = rightNavImg;
                }

                public String getReserve() {
                    return reserve;
                }

                public void setReserve(String reserve) {
                    this.reserve = reserve;
                }

                public String getLeftNav() {
                    return leftNav;
                }

                public String getLeftNavLinkType() {
                    return leftNavLinkType;
                }

                public String getLeftNavLinkUrl() {
                    return leftNavLinkUrl;
                }

                public String getRightNav() {
                    return rightNav;
                }

                public String getRightNavLinkType() {
                    return rightNavLinkType;
                }

                public String getRightNavLinkUrl() {
                    return rightNavLinkUrl;
                }

                public String getLeftNavIconUnicode() {
                    return leftNavIconUnicode;
                }

                public String getRightNavIconUnicode() {
                    return rightNavIconUnicode;
                }

                public void setLeftNav(String leftNav) {
                    this.leftNav = leftNav;
                }

                public void setLeftNavLinkType(String leftNavLinkType) {
                    this.leftNavLinkType = leftNavLinkType;
                }

                public void setLeftNavLinkUrl(String leftNavLinkUrl) {
                    this.leftNavLinkUrl = leftNavLinkUrl;
                }

                public void setLeftNavIconUnicode(String leftNavIconUnicode) {
                    this.leftNavIconUnicode = leftNavIconUnicode;
                }

                public void setRightNav(String rightNav) {
                    this.rightNav = rightNav;
                }

                public void setRightNavLinkType(String rightNavLinkType) {
                    this.rightNavLinkType = rightNavLinkType;
                }

                public void setRightNavLinkUrl(String rightNavLinkUrl) {
                    this.rightNavLinkUrl = rightNavLinkUrl;
                }

                public void setRightNavIconUnicode(String rightNavIconUnicode) {
                    this.rightNavIconUnicode = rightNavIconUnicode;
                }

                public int getOpacity() {
                    return opacity;
                }

                public void setOpacity(int opacity) {
                    this.opacity = opacity;
                }

                public String getSearchStyle() {
                    return searchStyle;
                }

                public void setSearchStyle(String searchStyle) {
                    this.searchStyle = searchStyle;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getAudioUrl() {
                    return audioUrl;
                }

                public void setAudioUrl(String audioUrl) {
                    this.audioUrl = audioUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getWxappLink() {
                    return wxappLink;
                }

                public void setWxappLink(String wxappLink) {
                    this.wxappLink = wxappLink;
                }

                public String getLeftNavwxappLink() {
                    return leftNavwxappLink;
                }

                public void setLeftNavwxappLink(String leftNavwxappLink) {
                    this.leftNavwxappLink = leftNavwxappLink;
                }

                public String getRightNavwxappLink() {
                    return rightNavwxappLink;
                }

                public void setRightNavwxappLink(String rightNavwxappLink) {
                    this.rightNavwxappLink = rightNavwxappLink;
                }

                /**
                 * Returns the raw string flag; isShowIcon reads the same field but answers with a
                 * boolean, so two accessors report one stored value in two forms.
                 */
                public String getShowIcon() {
                    return showIcon;
                }

                /**
                 * Stores the text unchanged; for instance setShowIcon("0") makes getShowIcon
                 * return "0" and isShowIcon return false.
                 */
                public void setShowIcon(String showIcon) {
                    this.showIcon = showIcon;
                }

                /**
                 * Calls equals on the literal, so a null showbuyBtn gives false without a
                 * NullPointerException. Only the exact text "1" yields true: "1" gives true, while
                 * "0", " 1", "01" and null all give false. A new ParamsBean starts with "1", so it
                 * returns true until the flag is changed.
                 */
                public boolean isShowCart(){
                    if("1".equals(showbuyBtn)){
                        return true;
                    }
                    return false;
                }

                /**
                 * Same rule as isShowCart, applied to showIcon: true only for the exact string
                 * "1", false for anything else including null. A new object answers true because
                 * of the field's starting value.
                 */
                public boolean isShowIcon(){
                    if("1".equals(showIcon)){
                        return true;
                    }
                    return false;
                }

                /**
                 * Returns the stored text, "1" on a new object.
                 */
                public String getShowbuyBtn() {
                    return showbuyBtn;
                }

                public void setShowbuyBtn(String showbuyBtn) {
                    this.showbuyBtn = showbuyBtn;
                }

                public String getIconName() {
                    return iconName;
                }

                public void setIconName(String iconName) {
                    this.iconName = iconName;
                }

                public String getIconText() {
                    return iconText;
                }

                public void setIconText(String iconText) {
                    this.iconText = iconText;
                }

                public String getIsTop() {
                    return isTop;
                }

                public void setIsTop(String isTop) {
                    this.isTop = isTop;
                }

                public String getPriceType() {
                    return priceType;
                }

                public void setPriceType(String priceType) {
                    this.priceType = priceType;
                }

                public int getMarginTB() {
                    return marginTB;
                }

                public void setMarginTB(int marginTB) {
                    this.marginTB = marginTB;
                }

                public String getEdit() {
                    return edit;
                }

                public void setEdit(String edit) {
                    this.edit = edit;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getCondition() {
                    return condition;
                }

                /**
                 * Returns this params object's own DateBean list, which is unrelated to
                 * ContentBean.data; it reads null until the data field is given a value.
                 */
                public List<DateBean> getData() {
                    return data;
                }

                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDate = startDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getPlaceholder() {
                    return placeholder;
                }

                public void setPlaceholder(String placeholder) {
                    this.placeholder = placeholder;
                }

                /**
                 * Both fields are declared after their accessors, which has no effect on how they
                 * behave; placeholder starts as null.
                 */
                private String placeholder;
                /**
                 * A second DateBean list, separate from the one on ContentBean; nothing here
                 * copies items between them.
                 */
                private List<DateBean> data;

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                public String getHeadUrl() {
                    return headUrl;
                }

                public void setHeadUrl(String headUrl) {
                    this.headUrl = headUrl;
                }

                public String getLinkName() {
                    return linkName;
                }

                public void setLinkName(String linkName) {
                    this.linkName = linkName;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getLinkType() {
                    return linkType;
                }

                public void setLinkType(String linkType) {
                    this.linkType = linkType;
                }

                public boolean isShowNum() {
                    return showNum;
                }

                public void setShowNum(boolean showNum) {
                    this.showNum = showNum;
                }

                public int getNum() {
                    return num;
                }

                public boolean isShowProductPrice() {
                    return showProductPrice;
                }

                public void setShowProductPrice(boolean showProductPrice) {
                    this.showProductPrice = showProductPrice;
                }

                public boolean isShowSales() {
                    return showSales;
                }

                public void setShowSales(boolean showSales) {
                    this.showSales = showSales;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public String getRowNum() {
                    return rowNum;
                }

                public void setRowNum(String rowNum) {
                    this.rowNum = rowNum;
                }

                /**
                 * Returns an int here, while DateBean keeps its width as a string; values moved
                 * between the two types need conversion.
                 */
                public int getWidth() {
                    return width;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public boolean isShowSubTitle() {
                    return showSubTitle;
                }

                public void setShowSubTitle(boolean showSubTitle) {
                    this.showSubTitle = showSubTitle;
                }

                public boolean isShowStock() {
                    return showStock;
                }

                public void setShowStock(boolean showStock) {
                    this.showStock = showStock;
                }

                public boolean isShowPrice() {
                    return showPrice;
                }

                public void setShowPrice(boolean showPrice) {
                    this.showPrice = showPrice;
                }

                /**
                 * Reads this object's own showTitle flag, which starts true; StyleBean has a
                 * separate showTitle that starts false, and the two are not linked.
                 */
                public boolean isShowTitle() {
                    return showTitle;
                }

                public void setShowTitle(boolean showTitle) {
                    this.showTitle = showTitle;
                }

                public boolean isShowShare() {
                    return showShare;
                }

                public void setShowShare(boolean showShare) {
                    this.showShare = showShare;
                }

                /**
                 * Starts as null; declared among the methods, but an ordinary field like the rest.
                 */
                private String remarktitle;

                public String getRemarktitle() {
                    return remarktitle;
                }

                public void setRemarktitle(String remarktitle) {
                    this.remarktitle = remarktitle;
                }
            }

            /**
             * One item in a list. It is used for ContentBean.data, ParamsBean.data and its own
             * hotspotData, so the same type appears at several levels of the tree. Three link
             * values each live in two fields, one camel-case and one snake-case; the camel-case
             * getters fall back to the snake-case field when their own is null, and the camel-case
             * setters write both.
             */
            public static class DateBean implements Serializable {
                /**
                 * Width and height are text here, unlike the int width in ParamsBean.
                 */
                private String width;
                private String height;
                private String imgUrl;
                private String title;
                private String type;

                private String id;
                /**
                 * Separate from thumb; neither getter falls back to the other, unlike the link
                 * field pairs.
                 */
                private String single_row_thumb;
                private String linkUrl;
                private String linkType;
                private String wxappLink;
                /**
                 * Starts at 0; its getter is spelled getzIndex with a lowercase z.
                 */
                private int zIndex;

                private String thumb;

                private String amount;

                private String price;

                private String content;
                private String enough;
                private String text;
                private String iconUrl;
                private String condition;
                private String unicode;
                private String sub_title;
                private String placeholder;

                private String linkName;
                /**
                 * Snake-case partner of wxappLink, read by getWxappLink whenever wxappLink is
                 * null.
                 */
                private String wxapp_link_url;

                /**
                 * These four lists are stored by reference and may be null; no element count or
                 * content rule is checked.
                 */
                private List<String> value;
                private List<String> options;
                private List<String> use;
                private List<String> defaultValue;
                /**
                 * The three type codes start at 0 and are plain ints with no range check; this
                 * class gives no code any meaning.
                 */
                private int defaultValueType;
                private int endDefaultValueType;
                private int startDefaultValueType;
                private String startPlaceholder;
                private String endPlaceholder;

                private String stock;

                /**
                 * Price data held as a list of strings rather than a single value, so a caller
                 * must pick an element and handle an empty or null list.
                 */
                private List<String> seckill_price;  //秒杀活动价；

                private String groups_total;

                private List<String> groups_price;//拼团活动价；

                private String original_price;//原价；

                private String groups_num;//起拼数；

                /**
                 * Starts false, so an item reads as not required until setRequired(true) is
                 * called.
                 */
                private boolean required;//是否必须

                private String activity_id;//活动ID

                private String goodsId;

                /**
                 * Position values start at 0 and are never checked against width or height.
                 */
                private int left;
                private int top;
                private boolean active;

                // 热点区域
                private boolean hasArea; // 已编辑热点区域
                /**
                 * A list of more DateBean objects, each of which can hold its own hotspotData, so
                 * the nesting has no fixed depth; code that walks it recursively has to expect
                 * null lists at any level.
                 */
                private List<DateBean> hotspotData;

                /**
                 * Three independent flags, all starting false; setting one never changes the
                 * others.
                 */
                private boolean showDefaultValue;
                private boolean showStartDefaultValue;
                private boolean showEndDefaultValue;

                /**
                 * Starts at 0 and is stored exactly as passed to setMax.
                 */
                private int max;
                public String getId() {
                    return id;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getLinkName() {
                    return linkName;
                }

                /**
                 * Prefers linkType and falls back to link_type only when linkType is null.
                 * Example: after only setLink_type("2"), linkType is null, so this returns "2";
                 * after setLinkType("1") it returns "1"; if both fields are null it returns null.
                 */
                public String getLinkType() {
                    if(linkType==null){
                        return link_type;
                    }else{
                        return linkType;
                    }
                }

                /**
                 * Same fallback as getLinkType: returns linkUrl when it is non-null, otherwise
                 * link_url, which may itself be null.
                 */
                public String getLinkUrl() {
                    if(linkUrl==null){
                        return link_url;
                    }else{
                        return linkUrl;
                    }
                }

                /**
                 * Returns wxappLink, or wxapp_link_url when wxappLink is null. An empty string
                 * counts as non-null and is returned as is, without falling back.
                 */
                public String getWxappLink() {
                    if(wxappLink==null){
                        return wxapp_link_url;
                    }else{
                        return wxappLink;
                    }
                }

                /**
                 * Plain read of zIndex, 0 when never set.
                 */
                public int getzIndex() {
                    return zIndex;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setLinkName(String linkName) {
                    this.linkName = linkName;
                }

                /**
                 * Writes both fields of the pair, so getLinkType and getLink_type agree right
                 * after this call. Passing null clears both, which makes getLinkType return null.
                 */
                public void setLinkType(String linkType) {
                    this.linkType = linkType;
                    link_type = linkType;
                }

                /**
                 * Keeps linkUrl and link_url equal, like setLinkType does for its pair; null
                 * clears both.
                 */
                public void setLinkUrl(String linkUrl) {
                    this.linkUrl = linkUrl;
                    link_url = linkUrl;
                }

                /**
                 * Sets wxappLink and wxapp_link_url to the same value, so either getter reports
                 * it.
                 */
                public void setWxappLink(String wxappLink) {
                    this.wxappLink = wxappLink;
                    wxapp_link_url = wxappLink;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public int getLeft() {
                    return left;
                }

                public int getTop() {
                    return top;
                }

                public boolean isActive() {
                    return active;
                }

                public void setActive(boolean active) {
                    this.active = active;
                }

                public String getWidth() {
                    return width;
                }

                public void setWidth(String width) {
                    this.width = width;
                }

                public String getHeight() {
                    return height;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getEnough() {
                    return enough;
                }

                public void setEnough(String enough) {
                    this.enough = enough;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrl = iconUrl;
                }

                public String getUnicode() {
                    return unicode;
                }

                public void setUnicode(String unicode) {
                    this.unicode = unicode;
                }

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getCondition() {
                    return condition;
                }

                public void setCondition(String condition) {
                    this.condition = condition;
                }

                /**
                 * Raw read with no fallback to linkType. The pair only diverges when setLink_type
                 * runs after setLinkType: setLinkType("1") then setLink_type("2") leaves
                 * getLinkType returning "1" and this returning "2".
                 */
                public String getLink_type() {
                    return link_type;
                }

                /**
                 * Raw read of link_url; getLinkUrl returns linkUrl instead whenever linkUrl is
                 * non-null.
                 */
                public String getLink_url() {
                    return link_url;
                }

                /**
                 * Raw read of wxapp_link_url, with no fallback to wxappLink.
                 */
                public String getWxapp_link_url() {
                    return wxapp_link_url;
                }

                /**
                 * Snake-case halves of the link pairs; they start null and are written both by
                 * their own setters and by the camel-case setters.
                 */
                private String link_type;
                private String link_url;

                /**
                 * Writes only the snake-case field. If linkType is still null, getLinkType then
                 * reports this value; if linkType is already set, getLinkType ignores it.
                 */
                public void setLink_type(String link_type) {
                    this.link_type = link_type;
                }

                /**
                 * Writes only link_url; whether getLinkUrl reports it depends on linkUrl being
                 * null at that moment.
                 */
                public void setLink_url(String link_url) {
                    this.link_url = link_url;
                }

                /**
                 * Writes only wxapp_link_url; getWxappLink shows it only while wxappLink is null.
                 */
                public void setWxapp_link_url(String wxapp_link_url) {
                    this.wxapp_link_url = wxapp_link_url;
                }

                public List<String> getValue() {
                    return value;
                }

                /**
                 * Stores the list reference as given, so later edits to the caller's list are seen
                 * here.
                 */
                public void setValue(List<String> value) {
                    this.value = value;
                }

                public List<String> getOptions() {
                    return options;
                }

                public void setOptions(List<String> options) {
                    this.options = options;
                }

                public List<String> getUse() {
                    return use;
                }

                public void setUse(List<String> use) {
                    this.use = use;
                }

                public List<String> getDefaultValue() {
                    return defaultValue;
                }

                /**
                 * Stored by reference; no check against options or value is made.
                 */
                public void setDefaultValue(List<String> defaultValue) {
                    this.defaultValue = defaultValue;
                }

                public String getPlaceholder() {
                    return placeholder;
                }

                public void setPlaceholder(String placeholder) {
                    this.placeholder = placeholder;
                }

                public boolean isRequired() {
                    return required;
                }

                public void setRequired(boolean required) {
                    this.required = required;
                }

                public List<String> getSeckill_price() {
                    return seckill_price;
                }

                public void setSeckill_price(List<String> seckill_price) {
                    this.seckill_price = seckill_price;
                }

                public String getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(String activity_id) {
                    this.activity_id = activity_id;
                }

                public int getMax() {
                    return max;
                }

                public void setMax(int max) {
                    this.max = max;
                }

                public int getDefaultValueType() {
                    return defaultValueType;
                }

                public int getEndDefaultValueType() {
                    return endDefaultValueType;
                }

                public String getEndPlaceholder() {
                    return endPlaceholder;
                }

                public void setEndPlaceholder(String endPlaceholder) {
                    this.endPlaceholder = endPlaceholder;
                }

                public void setStartPlaceholder(String startPlaceholder) {
                    this.startPlaceholder = startPlaceholder;
                }

                public void setStartDefaultValueType(int startDefaultValueType) {
                    this.startDefaultValueType = startDefaultValueType;
                }

                public void setDefaultValueType(int defaultValueType) {
                    this.defaultValueType = defaultValueType;
                }

                public void setEndDefaultValueType(int endDefaultValueType) {
                    this.endDefaultValueType = endDefaultValueType;
                }

                public String getStartPlaceholder() {
                    return startPlaceholder;
                }

                /**
                 * Sets only showDefaultValue; the start and end flags keep their own values.
                 */
                public void setShowDefaultValue(boolean showDefaultValue) {
                    this.showDefaultValue = showDefaultValue;
                }

                public String getStock() {
                    return stock;
                }

                public void setStock(String stock) {
                    this.stock = stock;
                }

                public String getGroups_total() {
                    return groups_total;
                }

                public void setGroups_total(String groups_total) {
                    this.groups_total = groups_total;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public void setOriginal_price(String original_price) {
                    this.original_price = original_price;
                }

                public String getGroups_num() {
                    return groups_num;
                }

                public void setGroups_num(String groups_num) {
                    this.groups_num = groups_num;
                }

                /**
                 * Returns the stored list or null; like seckill_price, it holds strings, so any
                 * arithmetic needs parsing.
                 */
                public List<String> getGroups_price() {
                    return groups_price;
                }

                public void setGroups_price(List<String> groups_price) {
                    this.groups_price = groups_price;
                }

                public int getStartDefaultValueType() {
                    return startDefaultValueType;
                }

                public String getSales_count() {
                    return sales_count;
                }

                public void setSales_count(String sales_count) {
                    this.sales_count = sales_count;
                }

                /**
                 * Declared after its accessors; starts as null like the other text fields.
                 */
                private String sales_count;

                public boolean isHasArea() {
                    return hasArea;
                }

                public void setHasArea(boolean hasArea) {
                    this.hasArea = hasArea;
                }

                /**
                 * Returns the live nested list or null; changes made through it alter this item's
                 * hotspots directly.
                 */
                public List<DateBean> getHotspotData() {
                    return hotspotData;
                }

                public boolean isShowDefaultValue() {
                    return showDefaultValue;
                }

                public boolean isShowEndDefaultValue() {
                    return showEndDefaultValue;
                }

                public void setShowEndDefaultValue(boolean showEndDefaultValue) {
                    this.showEndDefaultValue = showEndDefaultValue;
                }

                public boolean isShowStartDefaultValue() {
                    return showStartDefaultValue;
                }

                public void setShowStartDefaultValue(boolean showStartDefaultValue) {
                    this.showStartDefaultValue = showStartDefaultValue;
                }

                /**
                 * Plain read; returns null when unset and does not fall back to thumb.
                 */
                public String getSingle_row_thumb() {
                    return single_row_thumb;
                }

                public void setSingle_row_thumb(String single_row_thumb) {
                    this.single_row_thumb = single_row_thumb;
                }
            }
        }
    }
}
