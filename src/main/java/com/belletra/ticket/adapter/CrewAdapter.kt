/*
 * Binds crew members into rows showing name, passenger type, a marker for oneself, a completion
 * hint and the ID type with number. Which name and ID number appear depends on the shared
 * CartViewModel's useNewCertInfo flag. convert reads the flag once for the first text. It also
 * attaches one observer per holder so the name follows later changes of the flag, and the
 * holder-to-observer map lets a rebound holder drop its earlier observer.
 */
package com.belletra.ticket.adapter

import android.view.View
import app.ticket.adapter.BaseRecyclerAdapter
import app.ticket.adapter.RecyclerViewHolder
import cn.belletra.belletraStore.R
import com.belletra.ticket.application.App
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.util.ValueUtils
import androidx.lifecycle.Observer
import viewmodel.CartViewModel

class CrewAdapter : BaseRecyclerAdapter<CrewBean>() {

    private val nameObservers = HashMap<RecyclerViewHolder, Observer<Boolean>>()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_crew
    }
    override fun convert(holder: RecyclerViewHolder, item: CrewBean, position: Int) {
        //是否使用新的证件信息，默认旧证件信息
        val isNewCertWithNewName =
            App.getInstance().getViewModel(CartViewModel::class.java).useNewCertInfo().value == true
        // A null number in the chosen field becomes an empty string, so the ID row then shows only
        // the type name followed by a space.
        val ID = (if (isNewCertWithNewName) item.idNoNew else item.idNo)
            ?: ""//证件号
        val name = if (isNewCertWithNewName) item.realNameNew else item.realName //姓名

        // Removing first keeps at most one observer per holder, so a recycled row never rewrites
        // its name from an earlier item.
        nameObservers.remove(holder)?.let {
            App.getInstance().getViewModel(CartViewModel::class.java).useNewCertInfo()
                .removeObserver(it)
        }
        val nameObserver = Observer<Boolean> { isNewCertWithNewName ->
                if (isNewCertWithNewName) {
                    holder.setText3(
                        R.id.tv_persion_name,
                        item.realNameNew
                    )
                } else {
                    holder.setText3(
                        R.id.tv_persion_name,
                        item.realName
                    )
                }
            }
        App.getInstance().getViewModel(CartViewModel::class.java).useNewCertInfo()
            .observeForever(nameObserver)
        nameObservers[holder] = nameObserver

        holder.findView<View>(R.id.tv_wanshan).visibility =
            if (item.infoComplete) View.GONE else View.VISIBLE
        holder.setText3(R.id.tv_persion_name, name)
        holder.setText3(R.id.tv_persion_years_old, item.passTypeName)
        holder.findView<View>(R.id.tv_persion_me).visibility =
            if (item.isOneself) View.VISIBLE else View.GONE
        holder.setText3(
            R.id.tv_num,
            String.format("%s %s", item.idTypeName, ValueUtils.firstNonNull(ID, ""))
        )
    }
}
