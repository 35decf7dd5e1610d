/*
 * Reports file creation, change and deletion in one directory to a listener. addChangeListener
 * builds an instance, whose constructor opens a WatchService and starts a loop on a shared cached
 * thread pool; the directory is then registered with that service. The loop blocks on take, maps
 * each event kind to OPERATE, passes the listener the directory joined with the entry name, and
 * resets the key. It ends when interrupted, when the key can no longer be reset, or when the
 * service is closed because registering failed, and then closes the service.
 */
package com.normenix.comm.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FolderUtil {

	/**
	 * Each watched directory keeps one pool thread blocked for as long as its loop runs.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private WatchService watchService;
	private OnChangeListener onChangeListener;
	private String listenerPath;

	private FolderUtil(String path, OnChangeListener onChangeListener) {
		super();
		this.listenerPath = path;
		this.onChangeListener = onChangeListener;
		try {
			watchService = FileSystems.getDefault().newWatchService();
			start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void start() {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					do {
						WatchKey watchKey = watchService.take();
						List<WatchEvent<?>> watchEvents = watchKey.pollEvents();
						for (WatchEvent<?> event : watchEvents) {
							if (onChangeListener != null) {
								OPERATE op=null;
								if(event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
									op = OPERATE.CREATE;
								}
								if(event.kind() == StandardWatchEventKinds.ENTRY_MODIFY) {
									op = OPERATE.MODIFY;
								}
								if(event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
									op = OPERATE.DELETE;
								}
								if(event.kind() == StandardWatchEventKinds.OVERFLOW) {
									op = OPERATE.OVERFLOW;
								}
								onChangeListener.onChange(op, listenerPath + File.separator + event.context());
							}
						}
						// Without reset the key is not queued again, so later events in this
						// directory would not be delivered. A key that can no longer be reset
						// belongs to a directory that is gone, so the loop ends.
						if (!watchKey.reset()) {
							break;
						}
					} while (true);

				} catch (InterruptedException | ClosedWatchServiceException e) {
					e.printStackTrace();
				} finally {
					try {
						watchService.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public static void addChangeListener(String path, OnChangeListener onChangeListener) {
		if(Util.isEmpty(path))
		{
			return;
		}
		// Paths of the form file:...jar!... point inside a jar archive and are not watched.
		if(path.matches("file:.*\\.jar\\!.*"))
		{
			//如果是jar中的文件，则取消监听
			return;
		}
		FolderUtil folder = new FolderUtil(path, onChangeListener);
		// Registration happens after the loop has started, and take simply waits until the key is
		// signalled.
		Path p = Paths.get(path);
		try {
			p.register(folder.watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.OVERFLOW);
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing is watched, so the service is closed, which ends the loop and frees its thread.
			try {
				folder.watchService.close();
			} catch (IOException ex) {
			}
		}
	}

	public static void main(String[] args) {
		String s="/workspace/java/comm-srv/com.example.imchat.srv/target";
		FolderUtil.addChangeListener(s, new OnChangeListener() {
			
			@Override
			public void onChange(OPERATE operate,String filepath) {
				System.out.println(operate+":"+filepath);
				
			}
		});
	}

	public interface OnChangeListener {
		void onChange(OPERATE operate,String filepath);
	}
	
	public enum OPERATE{
		CREATE,
		MODIFY,
		DELETE,
		OVERFLOW;
	}
}
