package valueaddview;

import com.belletra.ticket.model.response.valueadd.ValueAddSelectDataBean;
import java.util.List;

/**
 * Receives the value-add services found by ID card.
 */
public interface ValueAddListCallback {

    void resultValueAddList(List<ValueAddSelectDataBean> list);
}
