package view;

import com.belletra.ticket.model.ColumnContentBean;
import java.util.List;

/**
 * Receives the help-centre child columns.
 */
public interface HelpCenterView {

    void resultHelpCenterList(List<ColumnContentBean.ColumnInfo> list);
}
