// Stand-in for me.yokeyword.indexablerv.IndexableEntity (IndexableRecyclerView, not served here).
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** The text the list is sorted and grouped by (e.g. the name). */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the sort key worked out for getFieldIndexBy(). */
    void setFieldPinyinIndexBy(String pinyin);
}
