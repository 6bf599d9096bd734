package net.telvonix.mdzhaj.ui.power.index;

/**
 * 排放指标(环保参数)详情：打开时带 orgno 和 targetid。
 * <p>
 * Same page as IndexGLActivity (curves of every unit plus the summary table, with day, month and
 * year tabs); the target shown is the targetid passed in.
 */
public class IndexPFZBActivity extends IndexGLActivity {
}
