package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braderen.cherish.R
import com.braderen.cherish.bean.VpnServerBean

/**
 * The server list of the select server screen: one row per server with its flag, its English name
 * and its ping ("N ms"). A tap on a row passes the row view and its server to the click listener.
 */
class ServerListAdapter(
    private var servers: List<VpnServerBean>?,
    private val context: Context
) : RecyclerView.Adapter<ServerListAdapter.ServerHolder>() {

    private var onItemClick: ((View?, VpnServerBean) -> Unit)? = null

    class ServerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flag: ImageView = itemView.findViewById(R.id.server_flag)
        val name: TextView = itemView.findViewById(R.id.server_name)
        val ping: TextView = itemView.findViewById(R.id.server_ping)
    }

    fun setOnItemClickListener(listener: (View?, VpnServerBean) -> Unit) {
        onItemClick = listener
    }

    fun setData(list: List<VpnServerBean>?) {
        servers = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.server_item, parent, false)
        return ServerHolder(view)
    }

    override fun getItemCount(): Int = servers?.size ?: 0

    override fun onBindViewHolder(holder: ServerHolder, position: Int) {
        val server = servers!![position]
        FlagLoader.instance.loadFlag(context, holder.flag, server.enSimpleName)
        holder.name.text = server.serverName?.enName
        holder.ping.text = "${server.delay} ms"
        holder.itemView.setOnClickListener { view -> onItemClick?.invoke(view, server) }
    }
}
