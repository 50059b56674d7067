package rec.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

// class OrderGraph
//
// class to contain a graph that represents an ordering among
// the node elements of the graph
// it includes commands for pruning redundant edges, collapsing and
// detecting and indicating cycles, and ordering topologically
public class OrderGraph extends SimpleGraph
{
   //**********
   // Public interface
   //**********
   // create a copy of the graph
   public OrderGraph copy()
   {
      // the cast depends on clone returning an OrderGraph
      return (OrderGraph)clone();
   }

   // Remove all edges (u,v) such that there is a directed path from
   // u to v through another node w, as well as self loops (v,v).
   // This means every redundant edge will be removed (where an edge is redundant
   // if its removal does not result in a loss in reachability of the
   // corresponding nodes)
   public void prune()
   {
      // initialize all nodes to "white" and no reachable nodes
      Hashtable infos = new Hashtable();
      // "white" marks unvisited nodes and "black" visited ones; pruneBody caches each node's
      // reachable set in its ReachInfo
      Iterator it = objects();
      while (it.hasNext())
      {
         ReachInfo ri = new ReachInfo();
         ri.setColor("white");
         infos.put(it.next(), ri);
      }

      it = objects();
      // every node is started so parts not reachable from others are pruned too; nodes already
      // black just return their cached set
      while (it.hasNext())
      {
         Object sn = it.next();
         pruneBody(sn, infos);
      }
   }

   // helper function returning the set reachable from sn
   // with respect to which we will prune redundant connections
   private Collection pruneBody(Object sn, Hashtable infos)
   {
      Collection reachable = new HashSet();
      // grab the reach info for the current node, which should exist
      ReachInfo ri = (ReachInfo)infos.get(sn);

      if (ri.getColor().equals("white"))
      {
         ri.setColor("black");
         // get initial reach vector from node
         Collection direct_reach = getReachable(sn);
         Collection remote_reach = new HashSet();
         
         // create table to keep of nodes you can reach from each node
         Hashtable remote_table = new Hashtable();
         Iterator connected_it = direct_reach.iterator();
         while (connected_it.hasNext())
         {
            Object connected_next = connected_it.next();
            // children are pruned first, so each remote set holds everything reachable from that
            // child
            Collection remote = pruneBody(connected_next, infos);
            remote.remove(sn);
            remote_table.put(connected_next, remote);
         }

         if (direct_reach.contains(sn))
         {
            removeEdge(sn, sn);
            direct_reach.remove(sn);
         }

         // delete all redundent connections
         // that is, remove all edges (sn, v) if there exists any
         // redundent path (sn, o, ... v) for some other remote object o
         connected_it = direct_reach.iterator();
         while (connected_it.hasNext())
         {
            Object reach = connected_it.next();

            // rebuilt after every removal from the remaining children only, so a child kept
            // because another child was dropped is not also dropped by the same path
            remote_reach = new HashSet();
            Iterator remote_it = remote_table.values().iterator();
            while (remote_it.hasNext())
               remote_reach.addAll((Collection)remote_it.next());

            if (remote_reach.contains(reach))
            {
               removeEdge(sn, reach);
               // removed through the iterator so the loop can keep going over direct_reach
               connected_it.remove();
               remote_table.remove(reach);
            }
         }

         // now simply return all of the objects reachable by sn that
         // weren't filtered out
         remote_reach = new HashSet();
         Iterator remote_it = remote_table.values().iterator();
         while (remote_it.hasNext())
            remote_reach.addAll((Collection)remote_it.next());

         // the cached set is everything reachable from sn, direct or not, after pruning
         reachable.addAll(remote_reach);
         reachable.addAll(direct_reach);
         ri.setReachable(reachable);
      }
      else
      {
         reachable = ri.getReachable();
      }
      return reachable;
   }

   // remove a node the plain SimpleGraph way, without reconnecting
   // its neighbours
   public void removeNodeSimple(Object n)
   {
      super.removeNode(n);
   }

   // make sure that removing a node will still act as OrderGraph
   // expects...
   public void removeNode(Object n)
   {
      if (!m_Nodes.containsKey(n))
      {
	  Assert.note("Attempt to remove " + n + " failed.  Not in graph");
         return;
      }

      // a collapsed node is a Collection, and each of its members is dropped from m_LooseObjects
      if (n instanceof Collection)
      {
         Iterator it = ((Collection)n).iterator();
         while (it.hasNext())
            m_LooseObjects.remove(it.next());
      }
      else
         m_LooseObjects.remove(n);

      SimpleNode sn = (SimpleNode)m_Nodes.remove(n);
      Collection backward = sn.getBackEdgeNodes();
      Collection forward = sn.getForwardEdgeNodes();
      Iterator front_it = forward.iterator();
      while (front_it.hasNext())
         ((SimpleNode)front_it.next()).removeFromEdge(sn);
      Iterator back_it = backward.iterator();
      while (back_it.hasNext())
      {
         SimpleNode back = (SimpleNode)back_it.next();
         back.removeToEdge(sn);
         Iterator forward_it = forward.iterator();
         while (forward_it.hasNext())
         {
            SimpleNode front = (SimpleNode)forward_it.next();
            front.removeFromEdge(sn);

            // these checks keep edges that pointed to n through a self loop on n from being added
            // back
            if (!front.equals(sn))
               back.addToEdge(front);
            if (!back.equals(sn))
               front.addFromEdge(back);
         }
      }
   }

   // Collapse all strongly connected components into single nodes
   // membered by a Collection of the componenet nodes (or just a
   // Collection containing a single node if there are not any cycles
   // involving that node
   public void collapseCycles()
   {
      // do a depth-first search from each element of the graph
      Hashtable dfsInfos = dfs();

      // make a transpose graph
      OrderGraph trans = null;
      // the transpose is built on a clone so this graph's edges are unchanged
      try
      { trans = (OrderGraph)clone(); } 
      catch (Exception e)
      { System.err.println(e);
      Assert.error("Error while collapsing cycles"); }
      trans.transpose();

      // sort by increasing finish times
      List ordered_nodes = trans.sortByFinishTime(dfsInfos);

      // do a DFS on the transpose graph
      Hashtable trans_infos = trans.dfs(ordered_nodes);

      // set of nodes with no back edges
      Collection roots = new HashSet();

      // if a given node has a forward cycle to another node
      // we create a link from the source to the child
      Hashtable links = new Hashtable();

      Iterator node_it = objects();
      while (node_it.hasNext())
      {
         Object o = node_it.next();
         Assert.check(trans_infos.containsKey(o),
                      "info graph does not contain " + o);
         DFSInfo info = (DFSInfo)trans_infos.get(o);

         Assert.check(info!=null, "Info for " + o + " is null.");
         Object source = info.getSource();
         // a null source means the node started a tree in the transpose search; any other node is
         // linked under its tree parent
         if (source == null)
            roots.add(o);
         else
         {
            Collection level = (Collection)links.get(source);
            if (level == null)
            {
               level = new HashSet();
               links.put(source, level);
            }
            level.add(o);
         }
      }

      Iterator roots_it = roots.iterator();
      while (roots_it.hasNext())
      {
         Object root_obj = roots_it.next();
         Vector scc = new Vector();
         scc.add(root_obj);

         // scc grows while it is walked, so an index loop is used; it ends holding the whole tree
         for (int i=0; i<scc.size(); i++)
         {
            Object next_child = scc.elementAt(i);
            Collection next_children = (Collection)links.get(next_child);
            if (next_children != null)
               scc.addAll(next_children);
         }

         collapseSCC(scc);
      }
   }
   
   /**
    * replaces the members with one node, a HashSet of all underlying objects, with earlier
    * collapsed sets flattened, and reattaches edges to nodes outside the component
    */
   private void collapseSCC(Collection scc)
   { Collection for_links = new HashSet();
   Collection back_links = new HashSet();
   Collection objects = new HashSet();
   Iterator scc_it = scc.iterator();
   // the transpose is taken before any member is removed, so predecessor sets reflect the graph as
   // it was
   OrderGraph trans_graph = null;
   try { trans_graph = (OrderGraph)clone(); }
   catch (Exception e)
       { System.err.println(e);
       Assert.error("Error doing collapseSCC"); }
   trans_graph.transpose();
   
   while (scc_it.hasNext())
   { Object member = scc_it.next();
       
       // filter out collapsed sets...
       if (member instanceof Collection)
	   objects.addAll(((Collection)member));
       else objects.add(member);
       
       for_links.addAll(getReachable(member));
       // getReachable gives direct successors, so on the transpose it gives direct predecessors
       back_links.addAll(trans_graph.getReachable(member));
       super.removeNode(member); }
   
   // we then reconstruct the filtered collection
   addNode(objects);
   
   Iterator for_it = for_links.iterator();
   while (for_it.hasNext())
   { Object forward = for_it.next();
       // edges between members are dropped, so the collapsed node gets no self loop
       if (!scc.contains(forward))
	   addEdge(objects, forward); }
   
   Iterator back_it = back_links.iterator();
   while (back_it.hasNext())
   { Object backward = back_it.next();
   if (!scc.contains(backward))
       addEdge(backward, objects); } }
   
   // sort this graph into topological order
   // and return this list
   
   // assumes that there are no cycles (would create a cycle in sorted list)
   public List topSort()
   { Hashtable dfs_info = dfs();
   // with cycles still present the result is not a valid order; collapseCycles first gives an
   // acyclic graph
   List sorted = sortByFinishTime(dfs_info);
   
   return sorted; }
   
   // puts nodes into a series of buckets where the zeroth bucket 
   // holds nodes with no incoming edges, and every other node goes one
   // bucket past the highest bucket of the nodes with edges into it
   // recall that by object nodes, we really mean Object or Collection of
   // Object
   public List bucket()
   { List sorted = topSort();
   OrderGraph trans = null;
   try { trans = (OrderGraph)clone(); } 
   catch (Exception e)
       { System.err.println(e);
       Assert.error("Error in OrderGraph"); }
   trans.transpose();
   Vector buckets = new Vector();
   Hashtable bucket_assigned = new Hashtable();
   Iterator sorted_it = sorted.iterator();
   Collection reach = null;
   Collection elemts = null;
   while (sorted_it.hasNext())
   { Object o = sorted_it.next();
   
   // direct predecessors of o; none puts o in bucket 0
   reach = trans.getReachable(o);
   if (reach.isEmpty())
   { if (buckets.size() > 0)
       elemts = (Collection)buckets.elementAt(0);
   else { elemts = new HashSet();
   buckets.add(elemts); }
   
   if (o instanceof Collection)
       elemts.addAll((Collection)o);
   else elemts.add(o);
   
   // bucket numbers are kept per graph node, while a collapsed node's members are added to the
   // bucket one by one
   bucket_assigned.put(o, new Integer(0)); }
   else { // determine maximum bucket
       int max_bucket = -1;
       Iterator reach_it = reach.iterator();
       while (reach_it.hasNext())
       { Object reached = reach_it.next();
       // topological order means every predecessor has been bucketed before o
       Assert.check(bucket_assigned.containsKey(reached),
		    "We should have already assigned " + reached + " to a bucket");
       
       Integer curr_bucket_int = (Integer)bucket_assigned.get(reached);
       int curr_bucket = curr_bucket_int.intValue();
       if (curr_bucket > max_bucket)
	   max_bucket = curr_bucket; }
       
       // max_bucket+1 is at most buckets.size(), so either an existing bucket is reused or exactly
       // one is appended
       if ((max_bucket + 1) < buckets.size())
	   elemts = (Collection)buckets.elementAt(max_bucket+1);
       else { elemts = new HashSet();
       buckets.add(elemts); }
       
       if (o instanceof Collection)
	   elemts.addAll((Collection)o);
       else elemts.add(o);
       bucket_assigned.put(o,new Integer(max_bucket+1)); } }
   
   return buckets; }
}
